/*
 * Swing panel that lets the user browse, total, print and export EV PDV 7 form data for one
 * subject over a booking-date interval. Three cascading combo boxes are filled from the database:
 * subject, then document type, then partner. Each combo has an id list kept in step with it, index
 * for index. Every loader reads the current selection and the two dd.MM.yy date fields, builds a
 * query and shows the result in a tab through IzvestajiTabela or IzvestajiDetalj. The load, print
 * and export buttons each start their work on a new thread, and the four table loaders are
 * synchronized on the panel. The detail, ledger-order and correction views read primKeyDetalj,
 * which setPrimKey must set first; the OPPSS export reads the subject's contact data before it
 * writes an XML file.
 */
package org.alrorex.pdv.obrasci;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.view.JRViewer;

import org.alrorex.api.Konekcija;
import org.alrorex.api.KontrolaDatuma;
import org.alrorex.api.OvlascenjaSubjektiObjektiVd;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.api.PogledStampaJasper;
import org.alrorex.api.PostaviTimer;
import org.alrorex.api.PrikazSifarnikaDokument;
import org.alrorex.api.RetreiveFileStream;
import org.alrorex.api.SnimiFajlXML;
import org.alrorex.pdv.korekcijaevpdv.evpdv7.ObrazacEvPdvPanel;
import org.alrorex.sifarnici.SelectujDialog;
import org.alrorex.sifarnici.SifarniciJDialog;
import org.alrorex.sifarnici.partneri.PartneriSkracenoFrame;
import org.alrorex.tabele.IzvestajiDetalj;
import org.alrorex.tabele.IzvestajiTabela;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Cancellable;
import org.openide.util.Exceptions;
import org.openswing.swing.client.OptionPane;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * All state lives in instance fields, and every loader reads the same combos and date fields, so
 * one instance serves one view. The id lists must stay index-aligned with their combos at all
 * times.
 */
public class ObrazacEVPdv7 extends JPanel {

   IzvestajiTabela iztTabela;
   IzvestajiTabela iztTabelaKartica;
   IzvestajiDetalj iztDetalj;
   private String zaglavlje;
   /**
    * Guard flags for the three combo listeners. While a flag is 0, that combo's handler ignores
    * item events. This matters because removeAllItems, addItem and setSelectedIndex fire SELECTED
    * events during a refill, and the first addItem into an empty combo selects that item on its
    * own. Each flag is set to 1 only once the combo and its id list match again.
    */
   private int selectujSubjekt = 0;
   private int selectujVrstuDokumenta;
   private int selectujPartner;
   /**
    * Ids of the current subject, document type and partner, each looked up through the matching id
    * list by the selected index. The cascade handlers and napuniSubjekte use them to refill the
    * lower combos.
    */
   private int izabranSubjekt = 0;
   private int izabranPartner = 0;
   private int izabranaVrstaDokumenta;
   private String upitDetalj;
   private String upitKartica;
   private String upitNalog;
   /**
    * Row key set only by setPrimKey. It is read by getUpitNalog, getUpitDetalj and prikaziKartica
    * and is shown in the detail, ledger-order and correction tab titles.
    */
   private int primKeyDetalj;
   private int subjektId;
   //Subjekt sa kojim je ucitana tabela obrasca
   private int subjektIdTabele;
   private String vrstaId;
   private int vrstaDokumentaId;
   private int partnerId;
   public Rectangle bounds;
   private String pocetniDatum;
   private String krajnjiDatum;
   private PrikazSifarnikaDokument psd;
   private int primKeyPartner;
   /**
    * Element i is the subjekti_id of jComboBox1 item i, so a selected index maps straight to an
    * id. idVrstaDokumenta and idPartner do the same for jComboBox2 and jComboBox3, but their
    * element 0 is always the id 0 of the leading 'all' entry.
    */
   private ArrayList<Integer> idSubjekt = new ArrayList<>();
   private static ArrayList<Integer> idVrsta = new ArrayList<>();
   private ArrayList<Integer> idVrstaDokumenta = new ArrayList<>();
   private ArrayList<Integer> idPartner = new ArrayList<>();
   /**
    * Two-digit-year pattern that matches the ##.##.## masks of the date fields. It formats the
    * start dates in jBinit and the text written back into field 1 when it loses focus.
    */
   private SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yy");
   ProgressMonitor pbar;
   JPanel jpl = new JPanel();
   static int counter = 0;
   private Date prviDatum;
   private Date drugiDatum;
   private String pibSubjekta;
   private String eMailSbjekta;
   private String jmgSavetnik;
   private String telefonSubjekta;
   SelectujDialog seld = new SelectujDialog(null, true);
   /**
    * Its window is disposed in setPrimKeyPartneri after a partner key arrives.
    */
   SifarniciJDialog sjd = new SifarniciJDialog(null, true);
   private int primKeyArtikal;
   /**
    * Placeholder texts for tabs 0 to 4, shown until a loader puts its own component there.
    * napuniSubjekte puts tabela1 back into tab 0 when it ends, whether or not subjects were found.
    */
   String praznostr1 = "Ovde će biti prikazan\n"
           + "tabela knjige ulaznih računa\nizborom tabele 1\n" + "- - - - - - - - -\n";
   String praznostr2 = "Ovde će biti prikazano \nrekapitulacija kjnige ulaznih računa\nizborom "
           + "tabele 2\n- - - - - - - - -\n";
   String praznostr3 = "Ovde će biti prikazan\ndetalj knjige ulaznih računa\nduplim klikom na D \n- -"
           + " - - - - - - -\n";
   String praznostr4 = "Ovde će biti prikazan\nnalog za knjiženje\nduplim klikom na N \n- - - - - - "
           + "- - -\n";
   String praznostr5 = "Ovde će biti prikazani\npodaci za korekciju EVDPDV\nduplim klikom na K \n-"
           + " - - - - - - - -\n";
   JTextArea tabela1 = new JTextArea(praznostr1);
   JTextArea tabela2 = new JTextArea(praznostr2);
   JTextArea tabela3 = new JTextArea(praznostr3);
   JTextArea tabela4 = new JTextArea(praznostr4);
   JTextArea tabela5 = new JTextArea(praznostr5);
   String opisKolona = "Objašnjenje Vrednosnih kolona kod knjiženja naloga"
           + "\n- - - - - - - - - - - - - \n"
           + "Kol05 - Vrednost primljenih dobara i usluga\n- - - - - - - - - - - - - \n"
           + "Kol06 - Vrednost plaćenih dobara i usluga\n- - - - - - - - - - - - - \n"
           + "Kol07 - Plaćena PDV naknada\n- - - - - - - - - - - - - \n"
           + "Kol08 - Plaćena PDV naknada koja se može odbiti kao prethodni porez"
           + "\n- - - - - - - - - - - - - \n";
   /**
    * Fixed legend for the Kol05 to Kol08 value columns, shown in the last tab.
    */
   JTextArea tabela6 = new JTextArea(opisKolona);
   private JButton jButton1;
   private JButton jButton12;
   private JButton jButton13;
   private JButton jButton14;
   private JButton jButton2;
   private JButton jButton3;
   private JButton jButton4;
   private JButton jButton7;
   private JComboBox jComboBox1;
   private JComboBox jComboBox2;
   private JComboBox jComboBox3;
   private JFormattedTextField jFormattedTextField1;
   private JFormattedTextField jFormattedTextField2;
   private JLabel jLabel1;
   private JLabel jLabelVremeKonta;
   private JPanel jPanel1;
   private JTabbedPane jTabbedPane1;

   /**
    * All setup is done in jBinit, which also starts the background load of the subject list. The
    * combos stay empty until that load finishes, which is why every loader first checks for a
    * selected subject.
    */
   public ObrazacEVPdv7() {
      jBinit();
   }

   private void jBinit() {

      // podešava upotrebu ENTER umesto TAB
      Set forwardKeys = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
      // getFocusTraversalKeys returns an unmodifiable set, so it is copied before ENTER is added.
      // TAB and the other existing keys remain in the copy, so both keys move focus forward.
      Set newForwardKeys = new HashSet<>(forwardKeys);
      newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
      setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);
      //

      initComponents();

      // podesava pocetni i krajni datum za prikaz filtera obrasca
      prviDatum = ParametriNadzor.uzmiPocetniDatum();
      drugiDatum = ParametriNadzor.uzmiKrajnjiDatum();
      // The initial interval comes from ParametriNadzor and is shown as dd.MM.yy text, so it fits
      // the six-digit masks built below.
      String datePoc = SDF.format(prviDatum);
      String dateKra = SDF.format(drugiDatum);

      MaskFormatter mf1 = null;
      MaskFormatter mf2 = null;
      MaskFormatter mf3 = null;
      MaskFormatter mf4 = null;
      try {
         // Each mask accepts six digits with the dots fixed, shows '_' in unfilled places and
         // overwrites instead of inserting. Typing over a shown date therefore replaces it digit
         // by digit without shifting the dots.
         mf1 = new MaskFormatter("##.##.##");
         mf1.setPlaceholderCharacter('_');
         mf1.setOverwriteMode(true);

         mf3 = new MaskFormatter("##.##.##");
         mf3.setPlaceholderCharacter('_');
         mf3.setOverwriteMode(true);

         mf2 = new MaskFormatter("##.##.##");
         mf2.setPlaceholderCharacter('_');
         mf2.setOverwriteMode(true);

         mf4 = new MaskFormatter("##.##.##");
         mf4.setPlaceholderCharacter('_');
         mf4.setOverwriteMode(true);
      }
      catch (ParseException ex) {
         Logger.getLogger(ObrazacEVPdv7.class.getName()).log(Level.SEVERE, null, ex);
      }

      DefaultFormatterFactory dfcp1 = new DefaultFormatterFactory(mf1);
      jFormattedTextField1.setFormatterFactory(dfcp1);
      jFormattedTextField1.setText(datePoc);
      jFormattedTextField1.selectAll();
      // KontrolaDatuma checks the text before focus may leave. Field 1 also reads its date back
      // from KontrolaDatuma in its action and focus-lost handlers, while field 2 gets no such
      // handlers.
      jFormattedTextField1.setInputVerifier(new KontrolaDatuma());

      DefaultFormatterFactory dfcp2 = new DefaultFormatterFactory(mf2);
      jFormattedTextField2.setFormatterFactory(dfcp2);
      jFormattedTextField2.setText(dateKra);
      jFormattedTextField2.selectAll();
      jFormattedTextField2.setInputVerifier(new KontrolaDatuma());
      //


      jTabbedPane1.addTab("1.Obrazac EV PDV 7", tabela1);
      // The order of the added tabs fixes the indices used in every other method. 0 is the form
      // table, 1 the totals, 2 the detail, 3 the ledger order or OPPSS table, 4 the correction
      // panel and 5 the column notes.
      jTabbedPane1.addTab("2.Rekapitulacija", tabela2);
      jTabbedPane1.addTab("D-Detalj", tabela3);
      jTabbedPane1.addTab("N-Nalog", tabela4);
      jTabbedPane1.addTab("K-Korekcija", tabela5);
      jTabbedPane1.addTab("Notes", tabela6);

      // The subject list is loaded from a new thread that only drives a progress handle. The
      // filling itself runs on the event dispatch thread through invokeAndWait, which blocks this
      // thread until napuniSubjekte returns. Interrupt and invocation errors are logged, and the
      // handle is then finished.
      Runnable run = new Runnable() {
         @Override
         public void run() {
            Cancellable clb = new Cancellable() {
               @Override
               public boolean cancel() {
                  throw new UnsupportedOperationException("Not supported yet.");
               }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle("\u041e\u010ditavam podatke", clb);

            p.start();
            StatusDisplayer.getDefault().setStatusText("Subjekti...");

            try {
               SwingUtilities.invokeAndWait(new Runnable() {
                  @Override
                  public void run() {
                     napuniSubjekte();
                  }
               });
            }
            catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
               Logger.getLogger(ObrazacEVPdv7.class.getName()).log(Level.SEVERE, null, ex);
            }

            p.finish();
         }
      };
      Thread t = new Thread(run);
      t.start();
   }

   /**
    * Creates the controls and wires each listener to a private handler. The panel itself holds
    * only jPanel1, in a line-axis BoxLayout.
    */
   private void initComponents() {

      jPanel1 = new JPanel();
      jComboBox1 = new JComboBox<>();
      jFormattedTextField1 = new JFormattedTextField();
      jFormattedTextField2 = new JFormattedTextField();
      jButton1 = new JButton();
      jButton2 = new JButton();
      jTabbedPane1 = new JTabbedPane();
      jButton3 = new JButton();
      jComboBox2 = new JComboBox<>();
      jComboBox3 = new JComboBox<>();
      jLabel1 = new JLabel();
      jButton4 = new JButton();
      jLabelVremeKonta = new JLabel();
      jButton7 = new JButton();
      jButton12 = new JButton();
      jButton13 = new JButton();
      jButton14 = new JButton();

      setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

      jComboBox1.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent evt) {
            jComboBox1ItemStateChanged(evt);
         }
      });

      jFormattedTextField1.setHorizontalAlignment(JTextField.CENTER);
      jFormattedTextField1.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            jFormatedTextField1actionPerformed(evt);
         }
      });
      jFormattedTextField1.addFocusListener(new FocusAdapter() {
         @Override
         public void focusLost(FocusEvent evt) {
            jFormattedTextField1LostFocus(evt);
         }
      });

      jFormattedTextField2.setHorizontalAlignment(JTextField.CENTER);

      // Buttons by their visible label: jButton1 '1' loads the form table, jButton4 '2' the
      // overall totals, and jButton12 '3' the totals per document type. jButton13 '4' builds the
      // OPPSS table and jButton14 '4' writes the OPPSS XML. The print buttons jButton2 and
      // jButton7 show '1' and '2'.
      jButton1.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
      jButton1.setText("1");
      jButton1.setToolTipText("<html>Pregled Obrasca<br>\nza interval datuma<br>\nknjiženja</html>");
      jButton1.setMargin(new Insets(0, 0, 0, 0));
      jButton1.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            jButton1ActionPerformed(evt);
         }
      });

      jButton2.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
      jButton2.setText("1");
      jButton2.setToolTipText("<html>Štampa Obrsca<br>\nza interval datuma<br>\nknjiženja</html>");
      jButton2.setMargin(new Insets(0, 0, 0, 0));
      jButton2.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            stampaLista(evt);
         }
      });

      // Opens the short partner list; a partner picked there comes back through odabranEnter.
      jButton3.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/trazi.gif"))); // NOI18N
      jButton3.setToolTipText("Traži Artikal");
      jButton3.setMargin(new Insets(0, 0, 0, 0));
      jButton3.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            jButton3ActionPerformed(evt);
         }
      });

      jComboBox2.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent evt) {
            jComboBox2StateChanged(evt);
         }
      });

      jComboBox3.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent evt) {
            jComboBox3stateChanges(evt);
         }
      });

      jLabel1.setFont(new Font("Tahoma", 1, 11)); // NOI18N
      jLabel1.setText("DatKnjizenja");

      jButton4.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
      jButton4.setText("2");
      jButton4.setToolTipText("<html>Rekapitulacija obrasca<br>\nza interval datuma<br>\nknjiženja</html>");
      jButton4.setMargin(new Insets(0, 0, 0, 0));
      jButton4.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            jButton4ActionPerformed(evt);
         }
      });

      jLabelVremeKonta.setText("Vreme");

      jButton7.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
      jButton7.setText("2");
      jButton7.setToolTipText("<html>Štampa priloga<br>\nPOPDV7<br>\nza interval datuma<br>\nknjiženja</html>");
      jButton7.setMargin(new Insets(0, 0, 0, 0));
      jButton7.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            jButton7stampaLista(evt);
         }
      });

      jButton12.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
      jButton12.setText("3");
      jButton12.setToolTipText("<html>Rekapitulacija kolona<br>\nknjige za interval datuma knjiženja<br>\npo vrstama dokumenta</html>");
      jButton12.setMargin(new Insets(0, 0, 0, 0));
      jButton12.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            jButton12ActionPerformed(evt);
         }
      });

      jButton13.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
      jButton13.setText("4");
      jButton13.setToolTipText("<html>Priprema za xml<br>\nOPPSS za slanje</html>");
      jButton13.setMargin(new Insets(0, 0, 0, 0));
      jButton13.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            jButton13ActionPerformed(evt);
         }
      });

      jButton14.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/bills.gif"))); // NOI18N
      jButton14.setText("4");
      jButton14.setToolTipText("<html>Napravi<br>\nOPPSS XML za slanje</html>");
      jButton14.setMargin(new Insets(0, 0, 0, 0));
      jButton14.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            jButton14ActionPerformed(evt);
         }
      });

      GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
      jPanel1.setLayout(jPanel1Layout);
      // First row: the three combos and the search button. Second row: label, date fields, buttons
      // and the elapsed-time label. The tabbed pane spans the full width with a preferred width of
      // 949 and can grow without limit.
      jPanel1Layout.setHorizontalGroup(
              jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(jPanel1Layout.createSequentialGroup()
                      .addGap(0, 0, 0)
                      .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                              .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 949, Short.MAX_VALUE)
                              .addGroup(jPanel1Layout.createSequentialGroup()
                                      .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                              .addGroup(jPanel1Layout.createSequentialGroup()
                                                      .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                                                      .addGap(0, 0, 0)
                                                      .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                                                      .addGap(0, 0, 0)
                                                      .addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
                                                      .addGap(0, 0, 0)
                                                      .addComponent(jButton3))
                                              .addGroup(jPanel1Layout.createSequentialGroup()
                                                      .addComponent(jLabel1)
                                                      .addGap(0, 0, 0)
                                                      .addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                                                      .addGap(0, 0, 0)
                                                      .addComponent(jFormattedTextField2, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                                                      .addGap(0, 0, 0)
                                                      .addComponent(jButton1)
                                                      .addGap(0, 0, 0)
                                                      .addComponent(jButton4)
                                                      .addGap(0, 0, 0)
                                                      .addComponent(jButton12)
                                                      .addGap(0, 0, 0)
                                                      .addComponent(jButton13)
                                                      .addGap(0, 0, 0)
                                                      .addComponent(jButton14)
                                                      .addGap(0, 0, 0)
                                                      .addComponent(jButton2)
                                                      .addGap(0, 0, 0)
                                                      .addComponent(jButton7)
                                                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                      .addComponent(jLabelVremeKonta)))
                                      .addContainerGap()))));
      // Vertically, the two control rows keep their preferred heights and the tabbed pane takes
      // all remaining space from a preferred 139.
      jPanel1Layout.setVerticalGroup(
              jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(jPanel1Layout.createSequentialGroup()
                      .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                              .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                      .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                      .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                      .addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                              .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                      .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                              .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                      .addComponent(jLabel1)
                                      .addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                      .addComponent(jFormattedTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                              .addComponent(jButton1)
                              .addComponent(jButton4)
                              .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                      .addComponent(jButton2)
                                      .addComponent(jButton7)
                                      .addComponent(jButton12)
                                      .addComponent(jLabelVremeKonta)
                                      .addComponent(jButton13)
                                      .addComponent(jButton14)))
                      .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                      .addGap(0, 0, 0))
              );

      add(jPanel1);

   }

   /**
    * Runs napuniTabelu on a new thread. The finally block finishes the progress handle even when
    * the load throws, so the indicator does not keep running.
    */
   private void jButton1ActionPerformed(ActionEvent evt) {
      Runnable run = new Runnable() {
         @Override
         public void run() {
            Cancellable clb = new Cancellable() {
               @Override
               public boolean cancel() {
                  throw new UnsupportedOperationException("Not supported yet.");
               }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);
            p.start();
            StatusDisplayer.getDefault().setStatusText("EVPDV...");

            try {
               napuniTabelu();
            }
            finally {
               p.finish();
            }
         }
      };
      Thread t = new Thread(run);
      t.start();
   }

   /**
    * ENTER in field 1 sets the field's value to the date held by KontrolaDatuma.
    */
   private void jFormatedTextField1actionPerformed(ActionEvent evt) {
      jFormattedTextField1.setValue(KontrolaDatuma.getDatum());
   }

   /**
    * On focus loss, field 1 is rewritten from KontrolaDatuma's date through SDF. The text the
    * loaders read afterwards is therefore always in two-digit day, month and year form.
    */
   private void jFormattedTextField1LostFocus(FocusEvent evt) {
      String novidat = SDF.format(KontrolaDatuma.getDatum());
      jFormattedTextField1.setText(novidat);
   }

   /**
    * Runs stampa on a new thread under a progress handle that is finished in all cases.
    */
   private void stampaLista(ActionEvent evt) {
      Runnable run = new Runnable() {
         @Override
         public void run() {
            Cancellable clb = new Cancellable() {
               @Override
               public boolean cancel() {
                  throw new UnsupportedOperationException("Not supported yet.");
               }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);
            p.start();
            StatusDisplayer.getDefault().setStatusText("EVPDV...");

            try {
               stampa();
            }
            finally {
               p.finish();
            }
         }
      };
      Thread t = new Thread(run);
      t.start();
   }

   /**
    * Cascade for a new subject: reload the document types, select 'Sva Dokumenta', reload the
    * partners for that pair, then select 'Svi Partneri'.
    */
   private void jComboBox1ItemStateChanged(ItemEvent evt) {
      if (selectujSubjekt == 1) {
         // JComboBox fires DESELECTED for the old item and SELECTED for the new one. Only SELECTED
         // is handled, so each user change runs the cascade once.
         if (evt.getStateChange() == ItemEvent.SELECTED) {
            izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
            // Both lower guards drop to 0 before the refills, so the events from the lower combos'
            // own refills do not start their handlers. The ids are read here instead, and the
            // guards are set back to 1 at the end.
            selectujVrstuDokumenta = 0;
            selectujPartner = 0;

            napuniVrstuDokumenta(izabranSubjekt);

            // Index 0 always exists after a refill, because napuniVrstuDokumenta and
            // napuniPartnere add their 'all' entry before querying, even when the query then
            // fails.
            jComboBox2.setSelectedIndex(0);

            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());

            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);

            jComboBox3.setSelectedIndex(0);

            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());

            selectujVrstuDokumenta = 1;
            selectujPartner = 1;
         }
      }
   }

   /**
    * Passes this panel and the method names "setPrimKeyPartner" and "odabranEnter" as strings to
    * PartneriSkracenoFrame, so those strings must stay in step with the methods of the same names.
    * psd is kept in a field so that odabranEnter can close the list later.
    */
   private void jButton3ActionPerformed(ActionEvent evt) {
      String sifra = "";
      String tabela = "partneri";
      String polje = "kratak_naziv";

      PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEVPdv7.class, null, this,
              "setPrimKeyPartner", "odabranEnter", sifra, tabela, polje);

      psd = new PrikazSifarnikaDokument();
      psd.prikaziSifarnik(this, prf, "Ažuriranje partnera");
   }

   /**
    * Document type changed: only the partner combo is refilled, for the current subject and the
    * new type, and reset to 'Svi Partneri'. The subject combo is untouched.
    */
   private void jComboBox2StateChanged(ItemEvent evt) {
      if (selectujVrstuDokumenta == 1) {
         if (evt.getStateChange() == ItemEvent.SELECTED) {
            selectujPartner = 0;

            // The id is read from the list by index; with 'Sva Dokumenta' at index 0 this gives 0,
            // which napuniPartnere treats as every type.
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());

            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);

            jComboBox3.setSelectedIndex(0);

            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());

            selectujPartner = 1;
         }
      }
   }

   /**
    * Last level of the cascade: it only records the partner id, and nothing is reloaded.
    */
   private void jComboBox3stateChanges(ItemEvent evt) {
      if (selectujPartner == 1) {
         if (evt.getStateChange() == ItemEvent.SELECTED) {
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
         }
      }
   }

   /**
    * Runs napuniTabelu2 on a new thread. The handle is finished even when the load throws.
    */
   private void jButton4ActionPerformed(ActionEvent evt) {
      Runnable run = new Runnable() {
         @Override
         public void run() {
            Cancellable clb = new Cancellable() {
               @Override
               public boolean cancel() {
                  throw new UnsupportedOperationException("Not supported yet.");
               }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);
            p.start();
            StatusDisplayer.getDefault().setStatusText("EVPDV...");

            try {
               napuniTabelu2();
            }
            finally {
               p.finish();
            }
         }
      };
      Thread t = new Thread(run);
      t.start();
   }

   /**
    * Runs stampaKnjizenje, the POPDV7 attachment print, on a new thread.
    */
   private void jButton7stampaLista(ActionEvent evt) {
      Runnable run = new Runnable() {
         @Override
         public void run() {
            Cancellable clb = new Cancellable() {
               @Override
               public boolean cancel() {
                  throw new UnsupportedOperationException("Not supported yet.");
               }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);
            p.start();
            StatusDisplayer.getDefault().setStatusText("EVPDVu...");

            try {
               stampaKnjizenje();
            }
            finally {
               p.finish();
            }
         }
      };
      Thread t = new Thread(run);
      t.start();
   }

   /**
    * Runs napuniTabeluSumaVd, the per-document-type totals, on a new thread.
    */
   private void jButton12ActionPerformed(ActionEvent evt) {
      Runnable run = new Runnable() {
         @Override
         public void run() {
            Cancellable clb = new Cancellable() {
               @Override
               public boolean cancel() {
                  throw new UnsupportedOperationException("Not supported yet.");
               }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);
            p.start();
            StatusDisplayer.getDefault().setStatusText("EVPDV...");

            try {
               napuniTabeluSumaVd();
            }
            finally {
               p.finish();
            }
         }
      };
      Thread t = new Thread(run);
      t.start();
   }

   /**
    * Runs napuniTabeluOppss on a new thread; its result goes to tab 3.
    */
   private void jButton13ActionPerformed(ActionEvent evt) {
      Runnable run = new Runnable() {
         @Override
         public void run() {
            Cancellable clb = new Cancellable() {
               @Override
               public boolean cancel() {
                  throw new UnsupportedOperationException("Not supported yet.");
               }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);
            p.start();
            StatusDisplayer.getDefault().setStatusText("EVPDV...");

            try {
               napuniTabeluOppss();
            }
            finally {
               p.finish();
            }
         }
      };
      Thread t = new Thread(run);
      t.start();
   }

   /**
    * Runs snimiXml on a new thread. The file chooser and the message dialogs it opens are created
    * from that thread.
    */
   private void jButton14ActionPerformed(ActionEvent evt) {
      Runnable run = new Runnable() {
         @Override
         public void run() {
            Cancellable clb = new Cancellable() {
               @Override
               public boolean cancel() {
                  throw new UnsupportedOperationException("Not supported yet.");
               }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle("Otvaram normativ", clb);
            p.start();
            StatusDisplayer.getDefault().setStatusText("Odabran normativ");

            try {
               snimiXml();
            }
            finally {
               p.finish();
            }
         }
      };
      Thread t = new Thread(run);
      t.start();
   }

   // Punjenje tabele 1
   public synchronized void napuniTabelu() {
      // Returns quietly when jComboBox1 has no selection, as happens before napuniSubjekte has
      // filled it or when no subject has forms. Otherwise the id lookups below would call get(-1)
      // and throw IndexOutOfBoundsException.
      if (jComboBox1.getSelectedIndex() < 0) {
         return;
      }

      StatusDisplayer.getDefault().setStatusText("Knjiga pdvu - tabela");

      // Prikazuje poruku u tabeli - privremeno
      PostaviTimer pst = new PostaviTimer();
      // The timer placeholder fills tab 0 until the table component is built, then zaustaviTimer
      // stops it.
      pst.postaviTimer();

      // The title carries the subject item text, e.g. '1.EVPDV 7[12 [Naziv]]' for code 12 and name
      // Naziv. Tab 0 is also brought to the front.
      jTabbedPane1.setTitleAt(0, "1.EVPDV 7[" + jComboBox1.getSelectedItem() + "]");
      jTabbedPane1.setComponentAt(0, pst.getPoruka());
      jTabbedPane1.setSelectedIndex(0);

      // subject
      subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
      // Only this loader records subjektIdTabele, which ties the correction tab to the subject of
      // the table on screen.
      subjektIdTabele = subjektId;

      // vrsta dokumenta
      vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());

      // partner
      partnerId = idPartner.get(jComboBox3.getSelectedIndex());

      // pocetni datum
      pocetniDatum = jFormattedTextField1.getText();

      // krajni datum
      krajnjiDatum = jFormattedTextField2.getText();

      // Pravi se query
      String query = "SELECT o_obrazac_evpdv_id     as \"Id\", o_dokumenta_id      as \"iDD\", "
              + "o_vrstadokumenta_id as \"VP\", o_datumknjizenja    as \"DatKni\", "
              + "o_broj              as \"Broj\", o_brojracuna        as \"BrojRac\", "
              + "o_datumracuna       as \"DatRac\", o_part_kratak_naziv "
              + "as \"Naziv Partnera\", o_kol_05            as \"Kol05\", o_kol_06 "
              + "           as \"Kol06\", o_kol_07            as \"Kol07\", o_kol_08 "
              + "           as \"Kol08\", o_objekti_sifra     as \"Obj\", o_detalj "
              + "           as \"D\", o_nalog             as \"N\", o_kartica "
              + "          as \"K\" FROM obrazac_evpdv07_java("
              + subjektId + "," + vrstaDokumentaId + ","
              + partnerId + ",'" + pocetniDatum + "','" + krajnjiDatum + "') ORDER BY o_datumknjizenja, o_obrazac_evpdv_id";

      // dodeljuje boolean false svim kolonama sem sumarne za koje unosi true
      Boolean[] zbir = new Boolean[16];
      // The query above passes the subject, document type and partner ids and the two date texts
      // to obrazac_evpdv07_java. The type and partner ids are 0 when an 'all' entry is chosen.
      // Rows are sorted by booking date, then by id. The 16 selected columns match the length of
      // zbir and razlika.
      for (int i = 0; i < zbir.length; i++) {
         zbir[i] = false;
      }
      // zbir flags columns by zero-based position for IzvestajiTabela; here positions 7 to 11 of
      // the 16 are true and the rest false.
      zbir[7] = true;
      zbir[8] = true;
      zbir[9] = true;
      zbir[10] = true;
      zbir[11] = true;

      // Formira razliku vrednosti pocetne i konacne kolone koje se sumiraju
      String[] razlika = new String[16];
      // Every razlika entry stays empty, so no column gets a difference pair here; prikaziNalog
      // shows a filled one.
      for (int i = 0; i < razlika.length; i++) {
         razlika[i] = "";
      }

      // definise zaglavlje
      //
      zaglavlje = "Obrazac EV PDV 7 " + jComboBox1.getSelectedItem() + "\nDokument: "
              + jComboBox2.getSelectedItem() + " -  Partner: " + jComboBox3.getSelectedItem()
              + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;

      // detaljne kolone su prazna poruka
      int pozicijaPkey[] = {99};
      String klasaDetalj[] = {""};

      // zaglavlje is kept in a field because prikaziNalog and prikaziDetalj reuse the heading of
      // the last loaded table. The jrxml and xls paths are handed to IzvestajiTabela along with
      // the query.
      String jasperFile = "report/templates/pdv/ObrazacEvPdv7JTable.jrxml";
      String xslFile = "xsl/ObrazacEvPdv7.xls";

      // IzvestajiTabela is built on this worker thread. Tab 0 shows the placeholder until the
      // constructor returns, and only then is the component swapped in and the timer stopped.
      iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv7.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
      jTabbedPane1.setComponentAt(0, iztTabela);
      pst.zaustaviTimer();
      StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");

   }

   // Punjenje tabela 2
   public synchronized void napuniTabelu2() {
      // Uses the same selection checks and inputs as napuniTabelu, but sums Kol05 to Kol08 over
      // the whole filtered set into a single row. IzvestajiDetalj shows that row in tab 1.
      // subjektIdTabele is left unchanged.
      if (jComboBox1.getSelectedIndex() < 0) {
         return;
      }

      StatusDisplayer.getDefault().setStatusText("Rekapitulacija - tabela");

      // Prikazuje poruku u tabeli - privremeno
      PostaviTimer pst = new PostaviTimer();
      pst.postaviTimer();

      jTabbedPane1.setTitleAt(1, "2.Rekapitulacija [" + jComboBox1.getSelectedItem() + "]");
      jTabbedPane1.setComponentAt(1, pst.getPoruka());
      jTabbedPane1.setSelectedIndex(1);

      // subjekt
      subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());

      // vrsta dokumenta
      vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());

      // partner
      partnerId = idPartner.get(jComboBox3.getSelectedIndex());

      // pocetni datum
      pocetniDatum = jFormattedTextField1.getText();

      // krajni datum
      krajnjiDatum = jFormattedTextField2.getText();

      // Pravi se query
      String query = "SELECT  sum(o_kol_05) as \"Kolona 5\", sum(o_kol_06) as \"Kolona 6\", sum(o_kol_07) "
              + "as \"Kolona 7\", sum(o_kol_08) as \"Kolona 8\" FROM obrazac_evpdv07_java("
              + subjektId + "," + vrstaDokumentaId + ","
              + partnerId + ",'" + pocetniDatum + "','" + krajnjiDatum + "')";


      // definise zaglavlje
      //
      zaglavlje = "Obrazac EV PDV 7:" + jComboBox1.getSelectedItem().toString() + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;

      // No column flags or templates are passed here, because IzvestajiDetalj takes only the
      // query, the heading, the class and this panel.
      iztDetalj = new IzvestajiDetalj(query, zaglavlje, ObrazacEVPdv7.class, this);
      jTabbedPane1.setComponentAt(1, iztDetalj);
      pst.zaustaviTimer();
      StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");

   }

   // Punjenje tabele sa suma vrsta dokumenata
   public synchronized void napuniTabeluSumaVd() {
      // Groups the same filtered rows by document type, joins the type names from vrstadokumenta
      // and sums the four value columns per type. The result replaces whatever napuniTabelu2 left
      // in tab 1.
      if (jComboBox1.getSelectedIndex() < 0) {
         return;
      }

      StatusDisplayer.getDefault().setStatusText("Knjiga pdvu - tabela");

      // Prikazuje poruku u tabeli - privremeno
      PostaviTimer pst = new PostaviTimer();
      pst.postaviTimer();

      jTabbedPane1.setTitleAt(1, "2.Rekapitulacija [" + jComboBox1.getSelectedItem() + "]");
      jTabbedPane1.setComponentAt(1, pst.getPoruka());
      jTabbedPane1.setSelectedIndex(1);

      // subject
      subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());

      // vrsta dokumenta
      vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());

      // partner
      partnerId = idPartner.get(jComboBox3.getSelectedIndex());

      // pocetni datum
      pocetniDatum = jFormattedTextField1.getText();

      // krajni datum
      krajnjiDatum = jFormattedTextField2.getText();

      // Pravi se query
      String query = "SELECT a.o_vrstadokumenta_id as \"VD\", vrstadokumenta.naziv as \"Naziv\", "
              + "a.kol05       as \"KOL05\", a.kol06       as \"KOL06\", a.kol07       "
              + "as \"KOL07\", a.kol08       as \"KOL08\" FROM ( SELECT o_vrstadokumenta_id, "
              + "sum(o_kol_05) as kol05, sum(o_kol_06) as kol06, sum(o_kol_07) as kol07, "
              + "sum(o_kol_08) as kol08 FROM obrazac_evpdv07_java("
              + subjektId + "," + vrstaDokumentaId + ","
              + partnerId + ",'" + pocetniDatum + "','" + krajnjiDatum + "')"
              + " GROUP BY o_vrstadokumenta_id ORDER BY o_vrstadokumenta_id )a, vrstadokumenta "
              + "WHERE a.o_vrstadokumenta_id = vrstadokumenta.vrstadokumenta_id "
              + "ORDER BY a.o_vrstadokumenta_id";

      // dodeljuje boolean false svim kolonama sem sumarne za koje unosi true
      Boolean[] zbir = new Boolean[6];
      // Six columns are selected (VD, Naziv, KOL05 to KOL08), and positions 1 to 5 are flagged.
      for (int i = 0; i < zbir.length; i++) {
         zbir[i] = false;
      }
      zbir[1] = true;
      zbir[2] = true;
      zbir[3] = true;
      zbir[4] = true;
      zbir[5] = true;

      // Formira razliku vrednosti pocetne i konacne kolone koje se sumiraju
      String[] razlika = new String[9];
      // razlika is created with nine empty entries, and none of them names a pair.
      for (int i = 0; i < razlika.length; i++) {
         razlika[i] = "";
      }

      // definise zaglavlje
      //
      zaglavlje = "Obrazac EV PDV 7 dokumenta" + jComboBox1.getSelectedItem() + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;

      // detaljne kolone su prazna poruka
      int pozicijaPkey[] = {99};
      String klasaDetalj[] = {""};

      String jasperFile = "report/templates/pdv/RekapitulacijaObrazacEvPdv7JTable.jrxml";
      String xslFile = "xsl/RekapitulacijaEvPdv7Dokumenta.xls";

      iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv7.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
      jTabbedPane1.setComponentAt(1, iztTabela);
      pst.zaustaviTimer();
      StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");

   }

   // generise tabelu 7. OPPSS
   public synchronized void napuniTabeluOppss() {
      // Reads promet_poljoprivrednici for the subject and the date texts only, so the document
      // type and partner selections do not narrow this table. The result goes into tab 3, which
      // prikaziNalog also uses; whichever ran last stays shown.
      if (jComboBox1.getSelectedIndex() < 0) {
         return;
      }

      StatusDisplayer.getDefault().setStatusText("OPPSS - tabela");

      // Prikazuje poruku u tabeli - privremeno
      PostaviTimer pst = new PostaviTimer();
      pst.postaviTimer();

      // The title is changed to the OPPSS one. It stays that way until prikaziNalog sets its own
      // title.
      jTabbedPane1.setTitleAt(3, "4.OPPSS 7[" + jComboBox1.getSelectedItem() + "]");
      jTabbedPane1.setComponentAt(3, pst.getPoruka());
      jTabbedPane1.setSelectedIndex(3);

      // subjekt
      subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());

      // vrsta dokumenta
      vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());

      // partner
      partnerId = idPartner.get(jComboBox3.getSelectedIndex());

      // pocetni datum
      pocetniDatum = jFormattedTextField1.getText();

      // krajni datum
      krajnjiDatum = jFormattedTextField2.getText();

      // Pravi se query
      String query = "SELECT  o_kooperanti_id   as \"Id\", o_naziv           as \"Naziv\", "
              + "o_adresa          as \"Adresa\", o_postbroj        as \"Postbr\", o_mesto           "
              + "as \"Mesto\", o_maticnibroj     as \"Matbr\", o_tacno           as \"Ok\", o_opstina         "
              + "as \"Opstina\", o_broj_gazdinstva as \"brGazd\", o_tekuci_racun    as \"Tekuci\", o_telefon         "
              + "as \"Tel\", o_netovrednost    as \"Neto\", o_pdv             as \"Pdv\", o_vrednost        as \"Bruto\" "
              + "FROM promet_poljoprivrednici("
              + subjektId + ",'" + pocetniDatum + "','" + krajnjiDatum + "') ORDER BY o_naziv";

      // dodeljuje boolean false svim kolonama sem sumarne za koje unosi true
      Boolean[] zbir = new Boolean[14];
      for (int i = 0; i < zbir.length; i++) {
         zbir[i] = false;
      }
      // Of the 14 columns, positions 8, 11, 12 and 13 are flagged: brGazd, Neto, Pdv and Bruto in
      // select order.
      zbir[8] = true;
      zbir[11] = true;
      zbir[12] = true;
      zbir[13] = true;

      // Formira razliku vrednosti pocetne i konacne kolone koje se sumiraju
      String[] razlika = new String[14];
      for (int i = 0; i < razlika.length; i++) {
         razlika[i] = "";
      }

      // definise zaglavlje
      //
      zaglavlje = "OPPSS 7 " + jComboBox1.getSelectedItem() + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;

      // detaljne kolone su prazna poruka
      int pozicijaPkey[] = {99};
      String klasaDetalj[] = {""};

      String jasperFile = "report/templates/pdv/OPPSS7JTable.jrxml";
      String xslFile = "xsl/OPPSS7.xls";

      iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv7.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
      jTabbedPane1.setComponentAt(3, iztTabela);
      pst.zaustaviTimer();
      StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");

   }

   /**
    * Refills the subject combo and cascades into the document type and partner combos. jBinit
    * calls it on the event dispatch thread. A placeholder fills tab 0 meanwhile, and tabela1 is
    * put back at the end.
    */
   public void napuniSubjekte() {

      // Prikazuje poruku u tabeli - privremeno
      PostaviTimer pst = new PostaviTimer();
      pst.postaviTimer();

      jTabbedPane1.setComponentAt(0, null);
      jTabbedPane1.setComponentAt(0, pst.getPoruka());

      // The subject guard is 0 during the refill, so jComboBox1's handler does not run for the
      // items being added. It becomes 1 only after at least one subject was found.
      selectujSubjekt = 0;
      jComboBox1.removeAllItems();
      idSubjekt.clear();

      String upit;
      boolean poReferentu = false;
      // A user with no referent links (count 0) sees every subject that has rows in
      // obrazac_evpdv07. Otherwise the list is limited to subjects joined to the referent whose
      // name equals the current user.
      if (OvlascenjaSubjektiObjektiVd.brojReferentSubjekt(Konekcija.uzmiKorisnika()) == 0) {
         upit = "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, "
                 + "subjekti.kratak_naziv as naziv FROM subjekti  WHERE subjekti.subjekti_id IN "
                 + " (SELECT DISTINCT subjekti_id FROM  obrazac_evpdv07) ORDER BY subjekti.subjekti_sifra";
      }
      else {
         poReferentu = true;
         upit = "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, "
                 + "subjekti.kratak_naziv as naziv FROM subjekti, referenti_subjekti, referenti "
                 + " WHERE subjekti.subjekti_id = referenti_subjekti.subjekti_id AND "
                 + "referenti.referenti_id = referenti_subjekti.referenti_id AND "
                 + "referenti.naziv = ?"
                 + " AND subjekti.subjekti_id IN "
                 + " (SELECT DISTINCT subjekti_id FROM  obrazac_evpdv07) ORDER BY subjekti.subjekti_sifra";
      }
      // The statement is closed by try-with-resources, and closing a JDBC statement also closes
      // its result set.
      try (PreparedStatement pstmt = Konekcija.uzmiKonekciju().prepareStatement(upit)) {
         // korisnik se prosledjuje kao parametar upita
         if (poReferentu) {
            // The user name is bound only for the referent query, which has exactly one parameter.
            // The other query has none.
            pstmt.setString(1, String.valueOf(Konekcija.uzmiKorisnika()));
         }
         ResultSet rest = pstmt.executeQuery();
         int imaSubjekata = 0;
         while (rest.next()) {
            idSubjekt.add(rest.getInt("subjekti_id"));
            // Items read 'sifra [naziv]', e.g. code 12 and name Naziv give '12 [Naziv]'. idSubjekt
            // receives the id at the same index.
            String strSubjekt = rest.getInt("sifra_subjekta") + " ["
                    + rest.getString("naziv").concat("]");
            jComboBox1.addItem(strSubjekt);
            imaSubjekata = 1;
         }

         // With no subjects, the method stops here with the guard still 0, the combos empty and
         // tab 0 back to its placeholder. Every loader then returns at its first check.
         if (imaSubjekata == 0) {
            JOptionPane.showMessageDialog(null, "Nemate Obrasca EVPDV7");
            pst.zaustaviTimer();
            jTabbedPane1.setComponentAt(0, tabela1);

            return;
         }

         // The first subject is selected in code while the guard is still 0, so the handler
         // ignores this selection. The same cascade as jComboBox1ItemStateChanged is therefore run
         // inline below.
         jComboBox1.setSelectedIndex(0);
         izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());

         selectujSubjekt = 1;
         selectujVrstuDokumenta = 0;
         selectujPartner = 0;

         napuniVrstuDokumenta(izabranSubjekt);
         jComboBox2.setSelectedIndex(0);
         izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
         napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
         jComboBox3.setSelectedIndex(0);

         izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());

         selectujVrstuDokumenta = 1;
         selectujPartner = 1;

      }
      catch (SQLException ex) {
         // After the message, control falls through to the lines below, which stop the timer and
         // restore the placeholder in tab 0.
         Logger.getLogger(ObrazacEVPdv7.class.getName()).log(Level.SEVERE, null, ex);
         JOptionPane.showMessageDialog(null, "Greška pri učitavanju subjekata:\n" + ex.getMessage());
      }

      pst.zaustaviTimer();
      jTabbedPane1.setComponentAt(0, tabela1);
   }

   /**
    * Lists only the document types that occur in obrazac_evpdv07 for the subject, after a leading
    * 'Sva Dokumenta' entry with id 0. Items read 'id [naziv]'. On a database error only the 'all'
    * entry remains, so index 0 lookups still work.
    */
   public void napuniVrstuDokumenta(int subjektId) {
      idVrstaDokumenta.clear();
      jComboBox2.removeAllItems();
      idVrstaDokumenta.add(0);
      jComboBox2.addItem("Sva Dokumenta");

      String upit = "SELECT vrstadokumenta.vrstadokumenta_id, vrstadokumenta.naziv FROM "
              + "vrstadokumenta WHERE vrstadokumenta.vrstadokumenta_id IN  (SELECT DISTINCT "
              + "obrazac_evpdv07.vrstadokumenta_id FROM obrazac_evpdv07 WHERE "
              + "obrazac_evpdv07.subjekti_id = " + subjektId
              + " ) ORDER BY vrstadokumenta.vrstadokumenta_id";
      try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
         ResultSet rest = st.executeQuery(upit);
         while (rest.next()) {
            idVrstaDokumenta.add(rest.getInt("vrstadokumenta_id"));
            jComboBox2.addItem(rest.getInt("vrstadokumenta_id") + " ["
                    + rest.getString("naziv").concat("]"));
         }
      }
      catch (SQLException ex) {
         Logger.getLogger(ObrazacEVPdv7.class.getName()).log(Level.SEVERE, null, ex);
      }
   }

   /**
    * Lists the partners that occur in obrazac_evpdv07 for the subject, after 'Svi Partneri' with
    * id 0, sorted by short name. The condition '(vrsta = id OR id = 0)' lets id 0 match every
    * type: with 0 it reads '0 = 0' for each row, while with 5 only rows of type 5 qualify.
    */
   public void napuniPartnere(int subjektId, int vrstaDokumentaId) {
      idPartner.clear();
      jComboBox3.removeAllItems();
      idPartner.add(0);
      jComboBox3.addItem("Svi Partneri");

      String upit = "SELECT partneri.partneri_id, partneri.kratak_naziv FROM partneri WHERE "
              + "partneri.partneri_id IN  (SELECT DISTINCT obrazac_evpdv07.partneri_id FROM "
              + "obrazac_evpdv07 WHERE obrazac_evpdv07.subjekti_id = " + subjektId + " AND "
              + "(obrazac_evpdv07.vrstadokumenta_id = " + vrstaDokumentaId + " OR "
              + vrstaDokumentaId + " = 0)) ORDER BY partneri.kratak_naziv";
      try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
         ResultSet rest = st.executeQuery(upit);
         while (rest.next()) {
            idPartner.add(rest.getInt("partneri_id"));
            jComboBox3.addItem(rest.getString("kratak_naziv"));
         }
      }
      catch (SQLException ex) {
         Logger.getLogger(ObrazacEVPdv7.class.getName()).log(Level.SEVERE, null, ex);
      }
   }

   // upit za prikaz naloga
   public String getUpitNalog() {
      // Builds the ledger-order query for the key in primKeyDetalj and stores it in upitNalog as
      // well. Its ten columns are the ones prikaziNalog sizes zbir and razlika for.
      upitNalog = "SELECT o_broj                 as \"Broj\","
              + "o_vrstadokumenta_id    as \"VD\","
              + "o_naziv_dokumenta      as \"Naziv VD\","
              + "o_konto                as \"Konto\","
              + "o_naziv_konta          as \"Naziv Konta\","
              + "o_datumknjizenja       as \"Datum\","
              + "o_opis                 as \"Opis\","
              + "o_duguje               as \"Duguje\","
              + "o_potrazuje            as \"Potražuje\","
              + "o_saldo                as \"Saldo\" FROM nalog_prikaz_java(" + primKeyDetalj + ")";
      return upitNalog;
   }

   /**
    * Shows the ledger order of primKeyDetalj in tab 3, replacing whatever was there, including an
    * OPPSS table. It runs on the caller's thread, with no progress handle of its own.
    */
   public void prikaziNalog() {
      PostaviTimer pst = new PostaviTimer();
      pst.postaviTimer();

      StatusDisplayer.getDefault().setStatusText("Nalog - tabela");
      jTabbedPane1.setComponentAt(3, pst.getPoruka());
      jTabbedPane1.setSelectedIndex(3);

      //
      // Koje kolone se sabiraju, ispisuju
      Boolean[] zbir = new Boolean[10];
      for (int i = 0; i < zbir.length; i++) {
         zbir[i] = false;
      }
      // Opis, Duguje, Potražuje and Saldo, at positions 6 to 9, are flagged.
      zbir[6] = true;
      zbir[7] = true;
      zbir[8] = true;
      zbir[9] = true;

      // zero based index
      String[] razlika = new String[10];
      for (int i = 0; i < razlika.length; i++) {
         razlika[i] = "";
      }
      // The only difference entry: position 9 (Saldo) names positions 7 and 8 (Duguje and
      // Potražuje) as its pair, counted from zero.
      razlika[9] = "7,8";

      // detaljne kolone su prazna poruka
      int pozicijaPkey[] = {99};
      String klasaDetalj[] = {""};

      String jasperFile = "report/templates/pdv/NalogPdvJTable.jrxml";
      String xslFile = "xsl/NalogPdv.xls";

      // The heading of the last loaded table is reused with a suffix, so it names the subject and
      // period of that table.
      String zaglavljeNaloga = zaglavlje + " Nalog Glavne knjige";
      iztTabelaKartica = new IzvestajiTabela(getUpitNalog(), zaglavljeNaloga, ObrazacEVPdv7.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
      jTabbedPane1.setTitleAt(3, "N-Nalog [" + primKeyDetalj + "]");
      jTabbedPane1.setComponentAt(3, iztTabelaKartica);
      pst.zaustaviTimer();
      StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");

   }

   public String getUpitDetalj() {
      // Detail query for the single form row primKeyDetalj. It returns subject, partner, object
      // and document data plus Kol05 to Kol08, and is also stored in upitDetalj.
      upitDetalj = "SELECT o_subjekti_id   as \"Id Subjekt\", "
              + "o_sifra               as \"Sifra Subjekta\", "
              + "o_kratak_naziv        as \"Naziv Subjekta\", "
              + "o_adresa              as \"Adresa\", "
              + "o_postbroj            as \"PostBroj\", "
              + "o_mesto               as \"Mesto\", "
              + "o_pib                 as \"Pib\", "
              + "o_partneri_id         as \"Id Partner\", "
              + "o_part_sifra          as \"Sifra Partnera\", "
              + "o_part_kratak_naziv   as \"Naziv Partnera\", "
              + "o_part_adresa         as \"Adresa\", "
              + "o_part_postanski_broj as \"PostBroj\", "
              + "o_part_mesto          as \"Mesto\", "
              + "o_part_pib            as \"Pib\", "
              + "o_objekti_id          as \"Id Objekt\", "
              + "o_objekti_sifra       as \"Sifra objekta\", "
              + "o_objekti_naziv      as \"Naziv objekta\", "
              + "o_obrazac_evpdv_id    as \"Id Obrasca\", "
              + "o_dokumenta_id        as \"Id Dokumenta\", "
              + "o_broj                as \"Broj Dokumenta\", "
              + "o_vrstadokumenta_id   as \"Id Vrsta dokumenta\", "
              + "o_naziv_dokumenta     as \"Naziv Dokumenta\", "
              + "o_opisknjizenja       as \"Opis Knjizenja\", "
              + "o_datumknjizenja      as \"Datum Knjizenja\", "
              + "o_brojracuna          as \"Broj Racuna\", "
              + "o_datumracuna         as \"Datum Racuna\", "
              + "o_kol_05              as \"Kolona 5\", "
              + "o_kol_06              as \"Kolona 6\", "
              + "o_kol_07              as \"Kolona 7\", "
              + "o_kol_08              as \"Kolona 8\" "
              + "FROM obrazac_evpdv07_detalj_java(" + primKeyDetalj + ")";

      return upitDetalj;
   }

   /**
    * Must be called before prikaziDetalj, prikaziNalog or prikaziKartica. Those three, and both
    * query builders, take the row key only from this field.
    */
   public void setPrimKey(int primKey) {
      primKeyDetalj = primKey;
   }

   /**
    * Shows the detail of primKeyDetalj in tab 2, using the heading of the last loaded table.
    */
   public void prikaziDetalj() {

      PostaviTimer pst = new PostaviTimer();
      pst.postaviTimer();

      jTabbedPane1.setComponentAt(2, pst.getPoruka());
      jTabbedPane1.setTitleAt(2, "Detalj [" + primKeyDetalj + "]");
      jTabbedPane1.setSelectedIndex(2);

      iztDetalj = new IzvestajiDetalj(getUpitDetalj(), zaglavlje, ObrazacEVPdv7.class, this);
      jTabbedPane1.setComponentAt(2, iztDetalj);
      pst.zaustaviTimer();
   }

   /**
    * Selects the partner with that id if it is in the current list; otherwise it shows a message.
    * In both cases the window holding sjd is disposed. A key of 0 selects the 'Svi Partneri'
    * entry.
    */
   public void setPrimKeyPartneri(int primkey) {
      primKeyArtikal = primkey;
      if (idPartner.indexOf(primkey) != -1) {
         jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
      }
      else {
         JOptionPane.showMessageDialog(null, "Partner nije u Listi:");
      }
      SwingUtilities.windowForComponent(sjd).dispose();
   }

   /**
    * Builds an ObrazacEvPdvPanel for the chosen row and the subject of the last napuniTabelu call.
    * It is placed in tab 4, which is brought to the front.
    */
   public void prikaziKartica() {
      PostaviTimer pst = new PostaviTimer();
      pst.postaviTimer();

      jTabbedPane1.setComponentAt(4, pst.getPoruka());
      jTabbedPane1.setTitleAt(4, "Korekcija [" + primKeyDetalj + "]");
      jTabbedPane1.setSelectedIndex(4);

      // Resetting from subjektIdTabele keeps the correction tied to the subject of the table, even
      // if another loader or snimiXml has changed subjektId since.
      subjektId = subjektIdTabele;

      ObrazacEvPdvPanel evpdvpanel = new ObrazacEvPdvPanel(primKeyDetalj, subjektId);
      jTabbedPane1.setComponentAt(4, evpdvpanel);
      pst.zaustaviTimer();

   }
   //
   //
   // *** Ispis Izvestaja

   public void stampa() {
      // Fills the ObrazacEvPdv7 report with the three selected ids and the two dates, then opens
      // it in a viewer. While it runs, a Swing timer shows the elapsed time in jLabelVremeKonta,
      // which turns red.
      try {
         // formater vremena u timeru
         NumberFormat format = NumberFormat.getNumberInstance();
         // Two minimum integer digits make the time read '02:05' rather than '2:5'.
         format.setMinimumIntegerDigits(2);

         // **** Racunanje vremena ****
         final long start = System.currentTimeMillis();

         jLabelVremeKonta.setForeground(Color.red);
         jLabelVremeKonta.setFont(new Font("Tahoma", 0, 12));

         Timer tim = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               long temp = System.currentTimeMillis();
               // E.g. after 125000 ms: 125000 / 60000 = 2 minutes and (125000 % 60000) / 1000 = 5
               // seconds, shown as 02:05. The seconds restart at 0 after each full minute.
               int minutes = (int) ((temp - start) / (1000 * 60));
               int seconds = (int) (((temp - start) % (1000 * 60)) / 1000);
               jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
            }
         });
         // An initial delay of 0 shows 00:00 at once. Later ticks come every 1000 ms on the event
         // dispatch thread.
         tim.setInitialDelay(0);
         tim.start();
         //
         // *****************************
         //

         try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv7.jrxml")) {

         //CITANJE DATUMA
         DateFormat df = new SimpleDateFormat("dd.MM.yy");
         // The field texts are parsed here rather than taken from pocetniDatum, so the print uses
         // what is typed now even if no table was loaded. The yy year resolves within 80 years
         // before and 20 years after the moment df was created. Text that does not parse ends in
         // the ParseException branch with a message.
         prviDatum = df.parse(jFormattedTextField1.getText());
         drugiDatum = df.parse(jFormattedTextField2.getText());
         //

         Map<String, Object> params = new HashMap<>();
         // The id lists are read by the current selected index. With no subject, get(-1) throws,
         // and nothing below catches that exception.
         params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
         params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
         params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
         params.put("prvidatum", prviDatum);
         params.put("drugidatum", drugiDatum);

// Путања до поддиректоријума
         String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
         params.put("SUBREPORT_DIR", subreport);

// Путања до logo складишта
         String logoDir = RetreiveFileStream.getSubReport("report/logo/");
         params.put("LOGO_DIR", logoDir);

// Креира се јасперпринт објекат
         JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
         JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());

//Šalje se у viewer
         PogledStampaJasper psj = new PogledStampaJasper();
         psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
         }
         catch (IOException ex) {
            Logger.getLogger(ObrazacEVPdv7.class.getName()).log(Level.SEVERE, null, ex);
         }
         finally {
            // The timer stops whether the fill succeeds, fails to open the template (IOException,
            // which is only logged) or throws JRException or ParseException. Those two then reach
            // the outer catches, which show a message.
            tim.stop(); //prekidanje prikaza timera
         }

      }
      catch (JRException ex) {
         Logger.getLogger(ObrazacEVPdv7.class.getName()).log(Level.SEVERE, null, ex);
         JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
      }
      catch (ParseException ex) {
         Logger.getLogger(ObrazacEVPdv7.class.getName()).log(Level.SEVERE, null, ex);
         JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
      }
   }

   public void stampaKnjizenje() {

      // Same steps as stampa, but with the ObrazacPoPdv7 template and only the subject and the
      // dates as parameters. The document type and partner selections do not affect this print.
      try {
         // formater vremena u timeru
         NumberFormat format = NumberFormat.getNumberInstance();
         format.setMinimumIntegerDigits(2);

         // **** Racunanje vremena ****
         final long start = System.currentTimeMillis();

         jLabelVremeKonta.setForeground(Color.red);
         jLabelVremeKonta.setFont(new Font("Tahoma", 0, 12));

         Timer tim = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               long temp = System.currentTimeMillis();
               // Same elapsed-time split as in stampa: whole minutes, then the seconds left over
               // within the current minute.
               int minutes = (int) ((temp - start) / (1000 * 60));
               int seconds = (int) (((temp - start) % (1000 * 60)) / 1000);
               jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
            }
         });
         tim.setInitialDelay(0);
         tim.start();
         //
         // *****************************
         //

         try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacPoPdv7.jrxml")) {

         //CITANJE DATUMA
         DateFormat df = new SimpleDateFormat("dd.MM.yy");
         prviDatum = df.parse(jFormattedTextField1.getText());
         drugiDatum = df.parse(jFormattedTextField2.getText());
         //

         Map<String, Object> params = new HashMap<>();
         // Only the subject id is looked up here; with no subject selected, get(-1) throws.
         params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
         params.put("prvidatum", prviDatum);
         params.put("drugidatum", drugiDatum);

// Путања до поддиректоријума
         String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
         params.put("SUBREPORT_DIR", subreport);

// Путања до logo складишта
         String logoDir = RetreiveFileStream.getSubReport("report/logo/");
         params.put("LOGO_DIR", logoDir);

// Креира се јасперпринт објекат
         JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
         JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());

//Šalje se у viewer
         PogledStampaJasper psj = new PogledStampaJasper();
         psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
         }
         catch (IOException ex) {
            Logger.getLogger(ObrazacEVPdv7.class.getName()).log(Level.SEVERE, null, ex);
         }
         finally {
            tim.stop(); //prekidanje prikaza timera
         }

      }
      catch (JRException ex) {
         Logger.getLogger(ObrazacEVPdv7.class.getName()).log(Level.SEVERE, null, ex);
         JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
      }
      catch (ParseException ex) {
         Logger.getLogger(ObrazacEVPdv7.class.getName()).log(Level.SEVERE, null, ex);
         JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
      }
   }

   /**
    * Receives the partner id picked in the list opened by jButton3. If the id is in idPartner, the
    * combo moves to it, which fires jComboBox3's handler and updates izabranPartner; the list is
    * then closed through psd. If it is not, a message is shown and the list stays open for another
    * pick.
    */
   public void odabranEnter(int primkey) {
      primKeyPartner = primkey;

      if (idPartner.indexOf(primkey) != -1) {
         jComboBox3.setSelectedIndex((idPartner.indexOf(primkey)));

         psd.skloniPrikazSifarnik();
      }
      else {
         OptionPane.showMessageDialog(null,
                 "Partner nema promena\n za odabran konto\n za traženi obrazac\n",
                 "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
      }
   }

   public void setPrimKeyPartner(int primkey) {
   }



   /*
    *
    * PRIPREMA OPPSS ZA SLANJE
    *
    */
   // bira fajl i snima OPPSS u XML
   private void snimiXml() {
      // Copies the subject and date texts into the fields napraviXml reads, asks for a target file
      // and, on Save, calls napraviXml. Cancelling the dialog writes nothing.
      subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
      // pocetni datum
      pocetniDatum = jFormattedTextField1.getText();

      // krajni datum
      krajnjiDatum = jFormattedTextField2.getText();

      // Otvara se forma za snimanje
      // dijalog za snimanje
      SnimiFajlXML sf = new SnimiFajlXML(null, true);
      sf.getIzbor().setApproveButtonText("Sačuvaj");
      // The suggested name drops the dots from the end-date text, so 'dd.MM.yy' becomes
      // 'OPPSS_ddMMyy'.
      String defFajl = "OPPSS_" + krajnjiDatum.replace(".", "");
      sf.getIzbor().setSelectedFile(new File(defFajl));
      // ime fajla, uvek sa nastavkom .xml
      String imeFajlao = null;
      int response = sf.getIzbor().showSaveDialog(null);
      if (response == JFileChooser.APPROVE_OPTION) {

         if (sf.getIzbor().getSelectedFile() != null) {
            imeFajlao = sf.getIzbor().getSelectedFile().getPath();
            // Only the part after the last separator is searched. If it contains '.xml',
            // everything after that is cut, so 'oppss.xml.bak' becomes 'oppss.xml'. A name with no
            // dot gets '.xml' appended, and a name with another extension, such as 'oppss.txt', is
            // kept as it is.
            int pocetakImena = imeFajlao.lastIndexOf(File.separatorChar) + 1;
            int tackaXml = imeFajlao.indexOf(".xml", pocetakImena);
            int tacka = imeFajlao.indexOf(".", pocetakImena);
            if (tackaXml > 0) {
               imeFajlao = imeFajlao.substring(0, tackaXml).concat(".xml");
            }
            else {
               if (tacka == -1) {
                  imeFajlao = imeFajlao.concat(".xml");
               }
            }
         }
         napraviXml(imeFajlao);
      }
   }

   /*
    * cita podatke i pravi XML
    */
   private void napraviXml(String imeFajlao) {
      // Reads the subject's contact data, builds the OPPSS DOM and writes it to imeFajlao. Parse,
      // SQL and transform errors are printed through Exceptions, and in that case the completion
      // message is not shown.
      try {
         ocitajSubjekt(subjektId);

         DateFormat df = new SimpleDateFormat("dd.MM.yy");
         // Wrapping in java.sql.Date makes toString return yyyy-mm-dd, which the period and the
         // DatumOd and DatumDo text below depend on.
         Date pocetniDat = new java.sql.Date(df.parse(pocetniDatum).getTime());
         Date krajnjiDat = new java.sql.Date(df.parse(krajnjiDatum).getTime());

         DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
         DocumentBuilder docBuilder = null;

         docBuilder = docFactory.newDocumentBuilder();

         // root elements
         Document doc = docBuilder.newDocument();
         // The root OPPSS carries the xmlns value as an attribute. PoreskaDeklaracija with the
         // return header is appended first, then each PodaciOPrometu row is appended directly to
         // the root after it.
         Element rootElement = doc.createElement("OPPSS");
         Attr attr = doc.createAttribute("xmlns");
         attr.setValue("http://pid.purs.gov.rs");
         rootElement.setAttributeNodeNS(attr);
         doc.appendChild(rootElement);

         // poreskadeklaracija
         Element poreskadeklaracija = doc.createElement("PoreskaDeklaracija");
         // opppssprijava
         Element opppssprijava = doc.createElement("OPPPSSPrijava");
         // podacioprijavi
         Element podacioprijavi = doc.createElement("PodaciOPrijavi");
         // klijentskaoznakadeklaracije
         Element klijentskaoznakadeklaracije = doc.createElement("KlijentskaOznakaDeklaracije");
         klijentskaoznakadeklaracije.appendChild(doc.createTextNode("test"));
         podacioprijavi.appendChild(klijentskaoznakadeklaracije);
         // portaloznakadeklaracije
         Element portaloznakadeklaracije = doc.createElement("PortalOznakaDeklaracije");
         portaloznakadeklaracije.appendChild(doc.createTextNode("test"));
         podacioprijavi.appendChild(portaloznakadeklaracije);
         //
         Element podacioobrascu = doc.createElement("PodaciOObrascu");
         //

         Element poreskiperiod = doc.createElement("PoreskiPeriod");
         // The first four characters of yyyy-mm-dd are the year of the end date, which is written
         // as the tax period.
         poreskiperiod.appendChild(doc.createTextNode(krajnjiDat.toString().substring(0, 4)));
         podacioobrascu.appendChild(poreskiperiod);

         //
         Element ispravkaobavestenja = doc.createElement("IspravkaObavestenja");
         ispravkaobavestenja.appendChild(doc.createTextNode("false"));
         podacioobrascu.appendChild(ispravkaobavestenja);
         //
         Element JBIPKojaSeMenja = doc.createElement("JBIPKojaSeMenja");
         JBIPKojaSeMenja.appendChild(doc.createTextNode("0"));
         podacioobrascu.appendChild(JBIPKojaSeMenja);

         podacioprijavi.appendChild(podacioobrascu);

         Element PodaciOPodnosiocu = doc.createElement("PodaciOPodnosiocu");
         Element pibjmbg = doc.createElement("PIBJMBG");
         // Each missing item gets its own message, and the method returns before anything is
         // written. A subject with no 'T' contact, for which ocitajSubjekt leaves all four fields
         // null, therefore gets four messages.
         boolean nemaPib = pibSubjekta == null || pibSubjekta.length() <= 0;
         boolean nemaEmail = eMailSbjekta == null || eMailSbjekta.length() <= 0;
         boolean nemaTelefon = telefonSubjekta == null || telefonSubjekta.length() <= 0;
         boolean nemaSavetnik = jmgSavetnik == null || jmgSavetnik.length() <= 0;
         if (nemaPib || nemaEmail || nemaTelefon || nemaSavetnik) {
            if (nemaPib) {
               JOptionPane.showMessageDialog(this, "Morete uneti pib subjekta");
            }
            if (nemaEmail) {
               JOptionPane.showMessageDialog(this, "Morete uneti email na subjektu");
            }
            if (nemaTelefon) {
               JOptionPane.showMessageDialog(this, "Morete uneti telefon na kontaktima");
            }
            if (nemaSavetnik) {
               JOptionPane.showMessageDialog(this, "Morete uneti jmbg savetnik na kontaktima");
            }
            return;
         }

         String pib = pibSubjekta;
         if (pib == null || pib.length() <= 0) {
            pib = "123456789";
         }

         pibjmbg.appendChild(doc.createTextNode(pib));
         PodaciOPodnosiocu.appendChild(pibjmbg);

         Element EPostaPodnosioca = doc.createElement("EPostaPodnosioca");
         EPostaPodnosioca.appendChild(doc.createTextNode(eMailSbjekta));
         PodaciOPodnosiocu.appendChild(EPostaPodnosioca);
         System.out.println(eMailSbjekta);

         Element TelefonPodnosioca = doc.createElement("TelefonPodnosioca");
         TelefonPodnosioca.appendChild(doc.createTextNode(telefonSubjekta));
         PodaciOPodnosiocu.appendChild(TelefonPodnosioca);
         System.out.println(telefonSubjekta);

         Element JMBGPodnosioca = doc.createElement("JMBGPodnosioca");
         JMBGPodnosioca.appendChild(doc.createTextNode(jmgSavetnik));
         PodaciOPodnosiocu.appendChild(JMBGPodnosioca);
         System.out.println(jmgSavetnik);

         podacioprijavi.appendChild(PodaciOPodnosiocu);

         opppssprijava.appendChild(podacioprijavi);
         poreskadeklaracija.appendChild(opppssprijava);
         rootElement.appendChild(poreskadeklaracija);

         // podaci o prometu
        String sql = "SELECT o_kooperanti_id,o_naziv,o_adresa,o_postbroj,o_mesto,o_maticnibroj,o_opstina,o_broj_gazdinstva,o_tekuci_racun,o_telefon,round(o_netovrednost,0),"
                + "round(o_pdv,0),round(o_vrednost,0)"
                + " FROM promet_poljoprivrednici("
                + subjektId + ",'" + pocetniDatum + "','" + krajnjiDatum + "')";

        System.out.println(sql);

        // Columns are read by position from the select list: 2 is the name, 3 the address, 6 the
        // maticni broj, 7 the municipality, 8 the farm number and 10 the phone. Column 11 is the
        // net value rounded by the query to whole units, e.g. 1234.56 becomes 1235.
        try (Statement stmt = Konekcija.uzmiKonekciju().createStatement()) {
        ResultSet rset = stmt.executeQuery(sql);

        Integer i = 0;
        while (rset.next()) {

           //
           // PodaciOPrometu
           //
           Element PodaciOPrometu = doc.createElement("PodaciOPrometu");

           // RedniBroj counts the rows from 1 in the order the result set returns them, and the
           // query has no ORDER BY.
           i = i + 1;
           Element RedniBroj = doc.createElement("RedniBroj");
           RedniBroj.appendChild(doc.createTextNode(i.toString()));
           PodaciOPrometu.appendChild(RedniBroj);

           Element VrstaPrometa = doc.createElement("VrstaPrometa");
           VrstaPrometa.appendChild(doc.createTextNode("1"));
           PodaciOPrometu.appendChild(VrstaPrometa);

           Element VrstaIdnetifikatora = doc.createElement("VrstaIdentifikatora");
           VrstaIdnetifikatora.appendChild(doc.createTextNode("1"));
           PodaciOPrometu.appendChild(VrstaIdnetifikatora);

           Element IdentifikatorIzvrsiocaPrometa = doc.createElement("IdentifikatorIzvrsiocaPrometa");
           // A null or empty value here, and likewise for the phone and the farm number below, is
           // replaced by a fixed digit string, so those elements always have text.
           String maticniBroj = rset.getString(6);
           if (maticniBroj == null || maticniBroj.length() <= 0) {
              maticniBroj = "1234567890123";
           }
           IdentifikatorIzvrsiocaPrometa.appendChild(doc.createTextNode(maticniBroj));
           PodaciOPrometu.appendChild(IdentifikatorIzvrsiocaPrometa);

           Element ImePrezimeNaziv = doc.createElement("ImePrezimeNaziv");
           ImePrezimeNaziv.appendChild(doc.createTextNode(rset.getString(2)));
           PodaciOPrometu.appendChild(ImePrezimeNaziv);

           Element OpstinaPrebivalista = doc.createElement("OpstinaPrebivalista");
           OpstinaPrebivalista.appendChild(doc.createTextNode(rset.getString(7)));
           PodaciOPrometu.appendChild(OpstinaPrebivalista);

           Element Adresa = doc.createElement("Adresa");
           Adresa.appendChild(doc.createTextNode(rset.getString(3)));
           PodaciOPrometu.appendChild(Adresa);

           // ElektronskaAdresa is always written as an empty element.
           Element ElektronskaAdresa = doc.createElement("ElektronskaAdresa");
           PodaciOPrometu.appendChild(ElektronskaAdresa);
           
           Element Telefon = doc.createElement("Telefon");
           String strTelefon = rset.getString(10);
           if (strTelefon == null || strTelefon.length() <= 0) {
              strTelefon = "00000000";
           }
           Telefon.appendChild(doc.createTextNode(strTelefon));
           PodaciOPrometu.appendChild(Telefon);

           Element BrojPoljoprivrednogGazdinstva = doc.createElement("BrojPoljoprivrednogGazdinstva");
           String strBrojGazdinstva = rset.getString(8);
           if (strBrojGazdinstva == null || strBrojGazdinstva.length() <= 0) {
              strBrojGazdinstva = "0000000000";
           }
           BrojPoljoprivrednogGazdinstva.appendChild(doc.createTextNode(strBrojGazdinstva));
           PodaciOPrometu.appendChild(BrojPoljoprivrednogGazdinstva);           
  
           Element NazivPoljoprivrednogGazdinstva = doc.createElement("NazivPoljoprivrednogGazdinstva");
           // The farm name repeats column 2, the same value written to ImePrezimeNaziv.
           String strNazivPoljGazdinstva = rset.getString(2);
           if (strNazivPoljGazdinstva == null || strNazivPoljGazdinstva.length() <= 0) {
              strNazivPoljGazdinstva = "0000000000";
           }
           NazivPoljoprivrednogGazdinstva.appendChild(doc.createTextNode(strNazivPoljGazdinstva));
           PodaciOPrometu.appendChild(NazivPoljoprivrednogGazdinstva);           

           Element IznosPrometa = doc.createElement("IznosPrometa");
           IznosPrometa.appendChild(doc.createTextNode(rset.getBigDecimal(11).toString()));
           PodaciOPrometu.appendChild(IznosPrometa);

           //
           Element DatumOd = doc.createElement("DatumOd");
           // Every row gets the same period bounds: the start and end dates as yyyy-mm-dd followed
           // by T00:00:00+01:00.
           DatumOd.appendChild(doc.createTextNode(pocetniDat.toString().concat("T00:00:00+01:00")));
           PodaciOPrometu.appendChild(DatumOd);

           Element DatumDo = doc.createElement("DatumDo");
           DatumDo.appendChild(doc.createTextNode(krajnjiDat.toString().concat("T00:00:00+01:00")));
           PodaciOPrometu.appendChild(DatumDo);

           rootElement.appendChild(PodaciOPrometu);
        }
        }

        //
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer();
        // The output is windows-1250 encoded and indented. Writing to a File creates it or
        // replaces its contents.
        transformer.setOutputProperty(OutputKeys.ENCODING, "windows-1250");
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        DOMSource source = new DOMSource(doc);
        File file = new File(imeFajlao);
        StreamResult result = new StreamResult(new File(imeFajlao));
        transformer.transform(source, result);

        // The path shown is the one just written, taken from the same name.
        NotifyDescriptor d = new NotifyDescriptor.Message("Završen prenos u XML:\n" + file.getPath());
        d.setTitle("Ais-Pmm poruka za vas");
        DialogDisplayer.getDefault().notify(d);
        System.out.println("File saved!");

     }
     catch (ParserConfigurationException ex) {
        Exceptions.printStackTrace(ex);
     }
     catch (TransformerConfigurationException ex) {
        Exceptions.printStackTrace(ex);
     }
     catch (TransformerException ex) {
        Exceptions.printStackTrace(ex);
     }
     catch (SQLException ex) {
        Exceptions.printStackTrace(ex);
     }
     catch (ParseException ex) {
        Exceptions.printStackTrace(ex);
     }

  }

  //
  // Citanje podataka o subjektu 
  //
  private void ocitajSubjekt(int idSubjekta) {
     // The four fields are cleared first, so a failed or empty lookup cannot leave the previous
     // subject's values for napraviXml.
     pibSubjekta = null;
     eMailSbjekta = null;
     jmgSavetnik = null;
     telefonSubjekta = null;
     try {
        // Inner join with the subject's contacts of tip 'T', limited to one row. A subject without
        // such a contact returns no row. With several, the query has no ORDER BY, so it does not
        // fix which contact is used.
        String sql = "SELECT subjekti.pib,subjekti.elektronska_posta,"
                + "subjekti.jmbgporeski_savetnik,subjekti_kontakti.kontakt "
                + "FROM subjekti, subjekti_kontakti "
                + "WHERE subjekti.subjekti_id = subjekti_kontakti.subjekti_id AND "
                + "subjekti_kontakti.tip = 'T' AND subjekti.subjekti_id = "
                + idSubjekta + " LIMIT 1";
        
        System.out.println(sql);

        try (Statement stmt = Konekcija.uzmiKonekciju().createStatement()) {
        ResultSet rset = stmt.executeQuery(sql);

        // At most one row is read; without a row, all four fields stay null.
        if (rset.next()) {
           pibSubjekta = rset.getString(1);
           eMailSbjekta = rset.getString(2);
           jmgSavetnik = rset.getString(3);
           telefonSubjekta = rset.getString(4);
        }
        }
     }
     catch (SQLException e) {
        Exceptions.printStackTrace(e);
     }
  }

  // proverka na jmbg
  private boolean isJMBGOk(String jmbg) {
     // Rebuilds the check digit of a 13-character number from its first 12 digits, using weights
     // 7,6,5,4,3,2,7,6,5,4,3,2, and compares the rebuilt string with the input. E.g. thirteen 1s
     // give a sum of 54; 54 / 11 = 4 and 54 - 44 leaves 10, so the check digit is 11 - 10 = 1 and
     // the result is true.
     String rezultat = "";
     // input is everything except the last character. Fewer than 12 characters throws
     // StringIndexOutOfBoundsException at the charAt calls, a non-digit among the first 12 throws
     // NumberFormatException, and null throws NullPointerException.
     String input = jmbg.substring(0, jmbg.length() - 1);
     int suma = 0;
     int ukupnaSuma = 0;
     int diff = 0;

     suma += Integer.parseInt(String.valueOf(jmbg.charAt(0))) * 7;
     suma += Integer.parseInt(String.valueOf(jmbg.charAt(1))) * 6;
     suma += Integer.parseInt(String.valueOf(jmbg.charAt(2))) * 5;
     suma += Integer.parseInt(String.valueOf(jmbg.charAt(3))) * 4;
     suma += Integer.parseInt(String.valueOf(jmbg.charAt(4))) * 3;
     suma += Integer.parseInt(String.valueOf(jmbg.charAt(5))) * 2;
     suma += Integer.valueOf(String.valueOf(jmbg.charAt(6))) * 7;
     suma += Integer.parseInt(String.valueOf(jmbg.charAt(7))) * 6;
     suma += Integer.parseInt(String.valueOf(jmbg.charAt(8))) * 5;
     suma += Integer.parseInt(String.valueOf(jmbg.charAt(9))) * 4;
     suma += Integer.valueOf(String.valueOf(jmbg.charAt(10))) * 3;
     suma += Integer.parseInt(String.valueOf(jmbg.charAt(11))) * 2;
     ukupnaSuma = suma;
     // Integer division followed by multiplying back by 11 leaves the remainder of the sum modulo
     // 11 in diff.
     suma /= 11;
     diff = ukupnaSuma - (suma * 11);

     // Remainders 0 and 1 give check digit 0, and remainders 2 to 10 give 9 down to 1. The
     // equality test then also requires the input to end in exactly that digit.
     if ((diff == 0) || (diff == 1)) {
        rezultat = input + 0;
     }
     else {
        rezultat = input + (11 - diff);
     }

     return rezultat.equals(jmbg);
  }
}
