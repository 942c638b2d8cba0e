/*
 * Builds a list of screen names from Pokretanje.EKRANI and turns a double-click or the Otvori
 * button into one call to otvori. That call creates a fresh screen through Pokretanje.napravi and
 * hands it to the Browser window, replacing whatever that window showed.
 */
package org.alrorex.start;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The main window of the application: lists the top-level screens (Pokretanje.EKRANI) and opens
 * the chosen one in BrowserTopComponent, which sits to its right.
 */
@TopComponent.Description(preferredID = "AlrorexTopComponent", persistenceType = TopComponent.PERSISTENCE_NEVER)
@TopComponent.Registration(mode = "explorer", openAtStartup = true, position = 10)
public final class AlrorexTopComponent extends TopComponent {

    private final JList<String> lista;

    public AlrorexTopComponent() {
        setName("Alrorex");
        setLayout(new BorderLayout());
        DefaultListModel<String> model = new DefaultListModel<>();
        // Each list entry is the name in column 0 of an EKRANI row, in table order, and napravi
        // later finds the screen by that exact name.
        for (Object[] ekran : Pokretanje.EKRANI) {
            model.addElement((String) ekran[0]);
        }
        lista = new JList<>(model);
        lista.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                // A double-click does the same as the button and acts on the item the click has
                // just selected.
                if (evt.getClickCount() == 2) {
                    otvori();
                }
            }
        });
        JButton otvori = new JButton("Otvori");
        otvori.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                otvori();
            }
        });
        add(new JScrollPane(lista), BorderLayout.CENTER);
        add(otvori, BorderLayout.SOUTH);
    }

    private void otvori() {
        String naziv = lista.getSelectedValue();
        // With nothing selected, the click or button press does nothing.
        if (naziv != null) {
            // The Browser window is found by its preferred ID, and each call builds a new screen
            // instance, so any earlier screen and its state are dropped.
            BrowserTopComponent browser = (BrowserTopComponent) WindowManager.getDefault().findTopComponent("BrowserTopComponent");
            browser.prikazi(Pokretanje.napravi(naziv));
        }
    }
}
