package jobs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import app.invoice.AppContext;

/**
 * PickerJob 的確認/清除.
 */
final class PickerButtonListener extends SelectionAdapter {
    private final PickerJob job;
    private final boolean confirm;

    PickerButtonListener(PickerJob job, boolean confirm) {
        this.job = job;
        this.confirm = confirm;
    }

    public final void widgetSelected(SelectionEvent e) {
        AppContext.session.text = confirm ? job.value() : "null";
        job.shell.close();
    }
}
