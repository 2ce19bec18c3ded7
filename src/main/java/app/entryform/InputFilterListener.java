/*
 * Filters keystrokes typed into a text field according to a one-letter mode. Modes u and l change
 * the case of the character, and every other known letter vetoes any character outside a fixed
 * allowed set by clearing doit. Inserted text longer than one character, deletions and an empty
 * mode pass unchanged, as does any unknown mode letter.
 */
package app.entryform;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

final class InputFilterListener implements VerifyListener {
    private final String mode;

    InputFilterListener(EntryForm form, String mode) {
        this.mode = mode;
    }

    @Override
    public final void verifyText(VerifyEvent verifyEvent) {
        // only single typed characters are filtered; the mode letter picks the allowed set
        if (verifyEvent.text.length() == 1 && this.mode.length() > 0) {
            // Mode letters are case-sensitive: "i" allows only digits while "I" also allows a
            // minus sign, and "d" and "D" add a decimal point in the same way.
            if (this.mode.equals("u")) {
                verifyEvent.text = verifyEvent.text.toUpperCase();
            } else if (this.mode.equals("l")) {
                verifyEvent.text = verifyEvent.text.toLowerCase();
            } else if (this.mode.equals("i")) {
                // The one-character text is looked up in the allowed set, so typing "a" gives -1
                // and the keystroke is dropped.
                if ("0123456789".indexOf(verifyEvent.text) < 0) {
                    verifyEvent.doit = false;
                }
            } else if (this.mode.equals("d")) {
                if ("0123456789.".indexOf(verifyEvent.text) < 0) {
                    verifyEvent.doit = false;
                }
            } else if (this.mode.equals("I")) {
                if ("-0123456789".indexOf(verifyEvent.text) < 0) {
                    verifyEvent.doit = false;
                }
            } else if (this.mode.equals("D")) {
                if ("-0123456789.".indexOf(verifyEvent.text) < 0) {
                    verifyEvent.doit = false;
                }
            } else if (this.mode.equals("t")) {
                // "t" allows digits and a colon, while "T" also allows a slash and a space.
                if ("0123456789:".indexOf(verifyEvent.text) < 0) {
                    verifyEvent.doit = false;
                }
            } else if (this.mode.equals("T")) {
                if ("0123456789:/ ".indexOf(verifyEvent.text) < 0) {
                    verifyEvent.doit = false;
                }
            } else if (this.mode.equals("s")) {
                if ("0123456789_".indexOf(verifyEvent.text) < 0) {
                    verifyEvent.doit = false;
                }
            } else if (this.mode.equals("c") && "0123456789/".indexOf(verifyEvent.text) < 0) {
                verifyEvent.doit = false;
            }
        }
    }
}
