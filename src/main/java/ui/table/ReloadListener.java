/*
 * Reloads the table from fields chosen in the shared field picker. After a report task starts on
 * its own thread, a confirmed pick rebuilds column names, resets edited rows, reloads rows over
 * the owner's connection and redraws.
 */
package ui.table;

import java.util.Vector;

import app.invoice.AppContext;
import jobs.ReportTask;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ReloadListener extends SelectionAdapter {
    private TableView owner;

    ReloadListener(TableView owner) {
        this.owner = owner;
        super();
    }

    public final void widgetSelected(SelectionEvent event) {
        new Thread(new ReportTask(this.owner.shell, this.owner.tableName, this.owner.reportFields)).start();
        // Checked as soon as start() returns, without waiting for the report thread.
        if (AppContext.fieldPicker.isConfirmed()) {
            Vector fields = AppContext.fieldPicker.getSelectedFields();
            this.owner.columnNames = DataQuery.toColumnNames(this.owner.tableName, fields);

            this.owner.editedRows = new Vector();
            this.owner.rows = DataQuery.load(this.owner.conn, this.owner.tableName,
                    this.owner.columnInfo, this.owner.columnNames);
            this.owner.refreshTable();
        }
    }
}
