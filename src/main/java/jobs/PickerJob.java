package jobs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import app.invoice.AppContext;

/**
 * 日期/時間/月份/班別選擇視窗 (x,y 為視窗位置).
 * 結果放入 session.text: 選擇值, 清除時 "null", 關閉時 "".
 */
public final class PickerJob extends Thread implements Runnable {
    Shell shell;
    final String column;
    DateTime date, time;
    Combo shiftNo;

    public PickerJob(Shell parent, int x, int y, String column, String text) {
        this.column = column;
        AppContext.session.text = "";
        Display display = parent.getDisplay();
        shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        shell.setText(column.equals("shift") ? "班別" : "日期");
        shell.setLayout(new GridLayout(2, true));
        if (!column.equalsIgnoreCase("time")) {
            date = new DateTime(shell, SWT.CALENDAR);
            date.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        }
        if (column.equalsIgnoreCase("time") || column.equals("date_time")) {
            time = new DateTime(shell, SWT.TIME);
            time.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
        }
        if (column.equals("shift")) {
            shiftNo = new Combo(shell, SWT.READ_ONLY);
            shiftNo.setItems("01", "02", "03");
            shiftNo.select(0);
            shiftNo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
        }
        Button clear = new Button(shell, SWT.PUSH);
        clear.setText("清除");
        clear.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        clear.addSelectionListener(new PickerButtonListener(this, false));
        Button confirm = new Button(shell, SWT.PUSH);
        confirm.setText("確認");
        confirm.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        confirm.addSelectionListener(new PickerButtonListener(this, true));
        shell.pack();
        shell.setLocation(x, y);
        shell.open();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) display.sleep();
        }
    }

    /**
     * 依欄位種類組成選擇值: 日期 yyyy/MM/dd, 時間 HH:mm:ss, 月份 yyyy/MM,
     * 民國月份 yyy/MM, 班別 民國 yyyMMdd + 班次.
     */
    String value() {
        String day = (date == null) ? "" : String.format("%04d/%02d/%02d", date.getYear(), date.getMonth() + 1, date.getDay());
        String clock = (time == null) ? "" : String.format("%02d:%02d:%02d", time.getHours(), time.getMinutes(), time.getSeconds());
        switch (column) {
            case "time": case "Time": return clock;
            case "date_time": return day + " " + clock;
            case "month": return day.substring(0, 7);
            case "month_tw": return String.format("%03d/%02d", date.getYear() - 1911, date.getMonth() + 1);
            case "shift": return String.format("%03d%02d%02d", date.getYear() - 1911, date.getMonth() + 1, date.getDay()) + shiftNo.getText();
            default: return day;
        }
    }
}
