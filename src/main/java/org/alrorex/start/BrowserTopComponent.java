package org.alrorex.start;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.openide.windows.TopComponent;

/**
 * Shows the screen opened from AlrorexTopComponent, to the right of it.
 */
@TopComponent.Description(preferredID = "BrowserTopComponent", persistenceType = TopComponent.PERSISTENCE_NEVER)
@TopComponent.Registration(mode = "editor", openAtStartup = true)
public final class BrowserTopComponent extends TopComponent {

    public BrowserTopComponent() {
        setName("Browser");
        setLayout(new BorderLayout());
    }

    /**
     * Replaces the shown screen with the given one.
     */
    public void prikazi(JPanel ekran) {
        removeAll();
        add(ekran, BorderLayout.CENTER);
        revalidate();
        repaint();
        open();
        requestActive();
    }
}
