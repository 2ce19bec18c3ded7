package app.invoice;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SelectionHandler extends SelectionAdapter {
    
    private SelectionView panel;
    private final int slot;
    
    SelectionHandler(SelectionView panel, int slot) {
        super();
        this.panel = panel;
        this.slot = slot;
    }
    
    @Override
    public final void widgetSelected(SelectionEvent event) {
        panel.busy = true;
        AppContext.outputLog.append(TimeUtil.getDateTime());
        int idx = (int) (Math.random() * 100.0);
        if (idx >= 100)
            idx = 99;
        panel.message.setVisible(false);
        panel.progress.setVisible(false);
        new Thread(new SearchTask(panel.owner, panel.items[slot], slot, idx)).start();
        final String code = AppContext.lookup.getCodes()[idx];
        String entry = AppContext.lookup.getNames()[idx];
        // drop the leading character of longer entries
        if (entry.length() > 1)
            entry = entry.substring(1);
        AppContext.outputLog.setText("");
        if (code.length() == 3) {
            DataUtil.showDetail(MainFrame.shell, code, entry);
        }        
        panel.focusTarget.setFocus();
        panel.busy = false;
        AppContext.outputLog.append(TimeUtil.getDateTime());
    }
}
