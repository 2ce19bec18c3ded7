/*
 * Moves focus between the form's enabled entry fields from the keyboard, relative to the column
 * this listener was built for rather than form.focusIndex. Disabled fields are skipped and the
 * search wraps around, as the focus-next and focus-previous buttons do; key releases do nothing.
 */
package app.entryform;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Text;

final class RowKeyNavListener implements KeyListener {
    private final int column;
    private EntryForm form;

    RowKeyNavListener(EntryForm form, int column) {
        this.form = form;
        this.column = column;
    }

    @Override
    public final void keyPressed(KeyEvent keyEvent) {
        Text text = (Text)keyEvent.widget;
        // Enter, keypad Enter or down moves to the next enabled field, up to the previous one; both wrap around
        if (keyEvent.keyCode == SWT.CR || keyEvent.keyCode == SWT.KEYPAD_CR || keyEvent.keyCode == SWT.ARROW_DOWN || keyEvent.keyCode == SWT.DOWN) {
            // The forward move happens only when the key came from this column's own text box; the
            // upward branch does not make this check.
            if (text == this.form.texts[this.column]) {
                boolean moved = false;
                // Example: on column 2 of four fields with field 3 disabled, no later field is
                // found and focus wraps to the first enabled field.
                for (int i = this.column + 1; i < this.form.texts.length; ++i) {
                    if (!this.form.texts[i].getEnabled()) continue;
                    this.form.texts[i].setFocus();
                    moved = true;
                    break;
                }
                if (!moved) {
                    for (int i = 0; i < this.form.texts.length; ++i) {
                        if (!this.form.texts[i].getEnabled()) continue;
                        this.form.texts[i].setFocus();
                        return;
                    }
                }
            }
        } else if (keyEvent.keyCode == SWT.ARROW_UP || keyEvent.keyCode == SWT.UP) {
            boolean moved = false;
            // Starting from column 0 this loop does not run, so focus goes to the last enabled
            // field.
            for (int i = this.column - 1; i >= 0; --i) {
                if (!this.form.texts[i].getEnabled()) continue;
                this.form.texts[i].setFocus();
                moved = true;
                break;
            }
            if (!moved) {
                for (int i = this.form.texts.length - 1; i >= 0; --i) {
                    if (!this.form.texts[i].getEnabled()) continue;
                    this.form.texts[i].setFocus();
                    return;
                }
            }
        }
    }

    @Override
    public final void keyReleased(KeyEvent keyEvent) {
    }
}
