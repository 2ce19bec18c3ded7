/*
 * On click, turns off editing on the form and then refreshes its view.
 */
package app.entryform;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ReloadButtonListener extends SelectionAdapter {
    private EntryForm form;

    ReloadButtonListener(EntryForm form) {
        this.form = form;
    }

    @Override
    public final void widgetSelected(SelectionEvent selectionEvent) {
        this.form.setEditable(false);
        this.form.refreshView();
    }
}
