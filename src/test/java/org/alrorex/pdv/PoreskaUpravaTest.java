package org.alrorex.pdv;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import javax.swing.JFileChooser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The three TXT exports for the tax office on the rows of Ekran.upisi(). */
public class PoreskaUpravaTest {

    private Ekran e;
    private File dir;

    @Before
    public void otvori() throws Exception {
        Ekran.upisi();
        e = new Ekran("Poreska uprava TXT", Ekran.SUBJEKT);
        dir = Files.createTempDirectory("pu").toFile();
    }

    @After
    public void obrisi() throws Exception {
        Ekran.obrisi();
    }

    /** Presses the button, saves under the name in the chooser, closes the message and reads the file. */
    private List<String> izvoz(String dugme, String ime) throws Exception {
        e.klik(dugme);
        Ekran.dijalog(d -> {
            JFileChooser fc = Ekran.nadji(JFileChooser.class, d);
            fc.setSelectedFile(new File(dir, ime));
            fc.approveSelection();
        });
        String poruka = Ekran.dijalog(d -> { });
        assertTrue(poruka, poruka.contains("Završen prenos u TXT"));
        return Files.readAllLines(new File(dir, ime + ".txt").toPath());
    }

    @Test
    public void izvozGlavneKnjigeIKnjigaPdv() throws Exception {
        String dan = new SimpleDateFormat("dd.MM.yyyy").format(Ekran.DAN);
        List<String> gk = izvoz("jButton1", "gk");
        assertEquals(6, gk.size());
        assertEquals("4,100200300," + dan + ",T9-2," + Ekran.vd + ",20409,Kupci test,Stavka 20409,230.00,0.00", gk.get(3));

        assertEquals(Arrays.asList("1,100200300,M," + dan + ",T9-1,U-1," + dan + ",,Kupac 990901,111222333,"
                + "120.00,0.00,0.00,100.00,20.00,20.00,0.00,0.00,0.00,0.00,0.00,0.00,0.00,0.00,0.00"), izvoz("jButton2", "pdvu"));

        List<String> pdvi = izvoz("jButton3", "pdvi");
        assertEquals(2, pdvi.size());
        assertEquals("2,100200300,M," + dan + ",T9-2,R-2," + dan + ",Kupac 990901,111222333,"
                + "240.00,0.00,0.00,0.00,0.00,200.00,40.00,0.00,0.00,200.00,200.00,T9," + Ekran.vd, pdvi.get(1));
    }

    /** A dot in the chosen folder's name: the export still gets its .txt name in that folder. */
    @Test
    public void izvozUFolderSaTackomUImenu() throws Exception {
        dir = new File(dir, "pu.2026");
        assertTrue(dir.mkdir());
        assertEquals(6, izvoz("jButton1", "gk").size());
    }
}
