/*
 * Dispatches each toolbar button by its label text. One label reloads rows from DataQuery and
 * refreshes the table, and six move the selection: one row up or down, one page up or down, or the
 * first or last row. One exports the table to an Excel .xls file after confirmation, and one
 * closes the owner's shell. Each move clamps the target row, then sets both top index and
 * selection so the row shows at the top. selectedRow is set directly because setSelection sends no
 * Selection event.
 */
package ui.table;

import ui.table2.Dialogs;
import core.ExcelExporter;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolItem;

final class ToolbarListener extends SelectionAdapter {

    private TableView owner;
    private final ToolItem toolItem;

    ToolbarListener(TableView owner, ToolItem toolItem) {
        this.owner = owner;
        this.toolItem = toolItem;
        super();
    }

    public final void widgetSelected(SelectionEvent event) {
        // Labels are compared exactly, so a tool item whose text matches none of these strings
        // does nothing.
        if (this.toolItem.getText().equals("整理")) {
            this.owner.rows = DataQuery.load(this.owner.conn,
                    this.owner.tableName, this.owner.columnInfo, this.owner.columnNames);
            this.owner.refreshTable();
        } else if (this.toolItem.getText().equals("往上")) {
            int selectionIndex = this.owner.table.getSelectionIndex();
            this.owner.selectedRow = selectionIndex - 1;
            // From row 0, or with no selection (-1), the target is clamped to 0.
            if (this.owner.selectedRow <= 0) this.owner.selectedRow = 0;
            this.owner.table.setTopIndex(this.owner.selectedRow);
            this.owner.table.setSelection(this.owner.selectedRow);
        } else if (this.toolItem.getText().equals("往下")) {
            int selectionIndex = this.owner.table.getSelectionIndex();
            this.owner.selectedRow = selectionIndex + 1;
            // On an empty table this clamp yields -1.
            if (this.owner.selectedRow >= this.owner.table.getItemCount()) this.owner.selectedRow = this.owner.table.getItemCount() - 1;
            this.owner.table.setTopIndex(this.owner.selectedRow);
            this.owner.table.setSelection(this.owner.selectedRow);
        } else if (this.toolItem.getText().equals("上頁")) {
            int selectionIndex = this.owner.table.getSelectionIndex();
            // A page back is pageSize - 1 rows: selection 30 with pageSize 20 gives 11.
            this.owner.selectedRow = selectionIndex - this.owner.pageSize + 1;
            if (this.owner.selectedRow <= 0) this.owner.selectedRow = 0;
            this.owner.table.setTopIndex(this.owner.selectedRow);
            this.owner.table.setSelection(this.owner.selectedRow);
        } else if (this.toolItem.getText().equals("下頁")) {
            int selectionIndex = this.owner.table.getSelectionIndex();
            this.owner.selectedRow = selectionIndex + this.owner.pageSize - 1;
            if (this.owner.selectedRow >= this.owner.table.getItemCount()) this.owner.selectedRow = this.owner.table.getItemCount() - 1;
            this.owner.table.setTopIndex(this.owner.selectedRow);
            this.owner.table.setSelection(this.owner.selectedRow);
        } else if (this.toolItem.getText().equals("前端")) {
            this.owner.selectedRow = 0;
            this.owner.table.setTopIndex(this.owner.selectedRow);
            this.owner.table.setSelection(this.owner.selectedRow);
        } else if (this.toolItem.getText().equals("末端")) {
            // An empty table would give -1, so 0 is used instead.
            if (this.owner.table.getItemCount() - 1 < 0)
                this.owner.selectedRow = 0;
            else
                this.owner.selectedRow = this.owner.table.getItemCount() - 1;
            this.owner.table.setTopIndex(this.owner.selectedRow);
            this.owner.table.setSelection(this.owner.selectedRow);
        } else if (this.toolItem.getText().equals("轉檔")) {

            // Nothing is exported unless the user confirms.
            if (Dialogs.confirm(this.owner.shell,
                    "是否要將資料庫檔案轉成excel(.xls)格式  ?")) {
                ExcelExporter.export(this.owner.shell, this.owner.conn,
                        this.owner.tableName, this.owner.columnInfo,
                        this.owner.table);
            }
        } else if (this.toolItem.getText().equals("離開")) {

            this.owner.shell.close();
        }
    }
}
