package org.alrorex.api;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * Verifies a date field with the mask dd.MM.yy. The last date verified in any field is kept for
 * getDatum(), which the screens write back into the field.
 */
public class KontrolaDatuma extends InputVerifier {

    private static Date datum;

    @Override
    public boolean verify(JComponent input) {
        String tekst = ((JTextComponent) input).getText().trim();
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy");
        sdf.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date d = sdf.parse(tekst, pos);
        if (d == null || pos.getIndex() != tekst.length()) {
            UIManager.getLookAndFeel().provideErrorFeedback(input);
            return false;
        }
        setDatum(d);
        return true;
    }

    private static synchronized void setDatum(Date d) {
        datum = d;
    }

    /** The last date that passed verification. */
    public static synchronized Date getDatum() {
        return datum;
    }
}
