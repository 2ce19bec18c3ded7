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
        if (this.toolItem.getText().equals("\u6574\u7406")) {
            this.owner.rows = DataQuery.load(this.owner.conn,
                    this.owner.tableName, this.owner.columnInfo, this.owner.columnNames);
            this.owner.refreshTable();
        } else if (this.toolItem.getText().equals("\u5f80\u4e0a")) {
            int selectionIndex = this.owner.table.getSelectionIndex();
            this.owner.selectedRow = selectionIndex - 1;
            if (this.owner.selectedRow <= 0) this.owner.selectedRow = 0;
            this.owner.table.setTopIndex(this.owner.selectedRow);
            this.owner.table.setSelection(this.owner.selectedRow);
        } else if (this.toolItem.getText().equals("\u5f80\u4e0b")) {
            int selectionIndex = this.owner.table.getSelectionIndex();
            this.owner.selectedRow = selectionIndex + 1;
            if (this.owner.selectedRow >= this.owner.table.getItemCount()) this.owner.selectedRow = this.owner.table.getItemCount() - 1;
            this.owner.table.setTopIndex(this.owner.selectedRow);
            this.owner.table.setSelection(this.owner.selectedRow);
        } else if (this.toolItem.getText().equals("\u4e0a\u9801")) {
            int topIndex = this.owner.table.getSelectionIndex();
            this.owner.selectedRow = topIndex - this.owner.pageSize + 1;
            if (this.owner.selectedRow <= 0) this.owner.selectedRow = 0;
            this.owner.table.setTopIndex(this.owner.selectedRow);
            this.owner.table.setSelection(this.owner.selectedRow);
        } else if (this.toolItem.getText().equals("\u4e0b\u9801")) {
            int topIndex = this.owner.table.getSelectionIndex();
            this.owner.selectedRow = topIndex + this.owner.pageSize - 1;
            if (this.owner.selectedRow >= this.owner.table.getItemCount()) this.owner.selectedRow = this.owner.table.getItemCount() - 1;
            this.owner.table.setTopIndex(this.owner.selectedRow);
            this.owner.table.setSelection(this.owner.selectedRow);
        } else if (this.toolItem.getText().equals("\u524d\u7aef")) {
            this.owner.selectedRow = 0;
            this.owner.table.setTopIndex(this.owner.selectedRow);
            this.owner.table.setSelection(this.owner.selectedRow);
        } else if (this.toolItem.getText().equals("\u672b\u7aef")) {
            if (this.owner.table.getItemCount() - 1 < 0)
                this.owner.selectedRow = 0;
            else
                this.owner.selectedRow = this.owner.table.getItemCount() - 1;
            this.owner.table.setTopIndex(this.owner.selectedRow);
            this.owner.table.setSelection(this.owner.selectedRow);
        } else if (this.toolItem.getText().equals("\u8f49\u6a94")) {

            if (Dialogs.confirm(this.owner.shell,
                    "\u662f\u5426\u8981\u5c07\u8cc7\u6599\u5eab\u6a94\u6848\u8f49\u6210excel(.xls)\u683c\u5f0f  ?")) {
                ExcelExporter.export(this.owner.shell, this.owner.conn,
                        this.owner.tableName, this.owner.columnInfo,
                        this.owner.table);
            }
        } else if (this.toolItem.getText().equals("\u96e2\u958b")) {

            this.owner.shell.close();
        }
    }
}
