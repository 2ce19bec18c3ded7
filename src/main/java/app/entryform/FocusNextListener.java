/*
 * Moves focus to the first enabled field after form.focusIndex, wrapping to the first enabled
 * field from index 0 when none follows. Disabled fields, such as key fields during an edit, are
 * skipped, and focus stays put when no field is enabled.
 */
package app.entryform;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class FocusNextListener extends SelectionAdapter {
    private EntryForm form;

    FocusNextListener(EntryForm form) {
        this.form = form;
    }

    @Override
    public final void widgetSelected(SelectionEvent selectionEvent) {
        boolean moved = false;
        // Example: with five fields, focusIndex 3 and field 4 disabled, this loop finds nothing
        // and the wrap loop picks the first enabled field.
        for (int i = this.form.focusIndex + 1; i < this.form.texts.length; ++i) {
            if (!this.form.texts[i].getEnabled()) continue;
            this.form.texts[i].setFocus();
            moved = true;
            break;
        }
        // wrap around to the first enabled field
        if (!moved) {
            for (int i = 0; i < this.form.texts.length; ++i) {
                if (!this.form.texts[i].getEnabled()) continue;
                this.form.texts[i].setFocus();
                return;
            }
        }
    }
}
