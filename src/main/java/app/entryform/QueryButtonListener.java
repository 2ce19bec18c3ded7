/*
 * On click, starts a ReportTask on a new thread with the form's shell, table and current id. It
 * then checks the shared session at once, without waiting for that thread. If a selection is
 * present, it takes the id and reloads the form's data, then refreshes its rows and view.
 */
package app.entryform;

import app.invoice.AppContext;
import jobs.ReportTask;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class QueryButtonListener extends SelectionAdapter {
    private EntryForm form;

    QueryButtonListener(EntryForm form) {
        this.form = form;
    }

    @Override
    public final void widgetSelected(SelectionEvent selectionEvent) {
        new Thread(new ReportTask(this.form.shell, this.form.tableName, this.form.selectedId)).start();
        if (AppContext.session.hasSelection()) {
            this.form.selectedId = AppContext.session.takeSelectedId();
            // Each step needs the result of the one before it: condition, then rows, then keys,
            // then field values, and refreshRows runs before refreshView.
            this.form.condition = QueryService.buildCondition(this.form.tableName, this.form.selectedId);
            this.form.rows = QueryService.loadRows(this.form.conn, this.form.tableName, this.form.columns, this.form.condition);
            this.form.keyValues = QueryService.extractKeys(this.form.columns, this.form.rows, 0);
            this.form.fieldValues = QueryService.loadFieldValues(this.form.conn, this.form.tableName, this.form.columns, this.form.keyValues);
            this.form.refreshRows();
            this.form.refreshView();
        }
    }
}
