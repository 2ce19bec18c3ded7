/*
 * Moves focus to the nearest enabled field before form.focusIndex, wrapping to the last enabled
 * field when none comes before. Disabled fields are skipped, and focus stays put when every field
 * is disabled.
 */
package app.entryform;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class FocusPrevListener extends SelectionAdapter {
    private EntryForm form;

    FocusPrevListener(EntryForm form) {
        this.form = form;
    }

    @Override
    public final void widgetSelected(SelectionEvent selectionEvent) {
        boolean moved = false;
        // From focusIndex 0 this loop does not run, so focus wraps to the last enabled field.
        for (int i = this.form.focusIndex - 1; i >= 0; --i) {
            if (!this.form.texts[i].getEnabled()) continue;
            this.form.texts[i].setFocus();
            moved = true;
            break;
        }
        // wrap around to the last enabled field
        if (!moved) {
            for (int i = this.form.texts.length - 1; i >= 0; --i) {
                if (!this.form.texts[i].getEnabled()) continue;
                this.form.texts[i].setFocus();
                return;
            }
        }
    }
}
