package app.invoice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import testutil.Ui;

class BackgroundWorkersTest {
    private static final List<String> WORKERS = List.of("ElinDbConnector", "FormosaDbConnector", "IgasDbConnector",
        "InventoryDbConnector", "PosDbConnector", "RfidDbConnector", "SalaryDbConnector", "ReportScheduler",
        "ShutdownCheck", "StationIdSync", "TempFileCleaner");

    /** The threads running one of the workers' run methods. */
    private static List<Thread> workerThreads() {
        List<Thread> threads = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : entry.getValue()) {
                // The package prefix is stripped so frame class names match the names in WORKERS.
                if (WORKERS.contains(frame.getClassName().replace("app.invoice.", ""))) threads.add(entry.getKey());
            }
        }
        return threads;
    }

    /**
     * One character per connection in this order, C when set and - when null; the last connection
     * is expected to stay null.
     */
    private static String connected() throws Exception {
        Connection[] connections = {AppContext.posConnection, AppContext.elinConnection, AppContext.igasConnection,
            AppContext.inventoryConnection, AppContext.rfidConnection, AppContext.salaryConnection, AppContext.formosaConnection};
        StringBuilder state = new StringBuilder();
        for (Connection c : connections) state.append(c == null ? '-' : 'C');
        return state + " " + AppContext.reportData.dataList;
    }

    @Test
    void startConnectsEveryListedCentralDatabaseAndStoppingEndsTheWorkers() throws Exception {
        new AppContext();
        long end = System.currentTimeMillis() + 40000;
        while (!connected().equals("CCCCCC- [HHA01, HHA02, HHA03]") && System.currentTimeMillis() < end) Thread.sleep(500);
        assertEquals("CCCCCC- [HHA01, HHA02, HHA03]", connected());
        assertEquals(List.of("elin_data", "igas_data", "inv_data", "pos_data", "rfid_data", "salary_data"),
            Ui.rows("select datname from pg_stat_activity where datname like '%\\_data' order by 1"));

        // The stop flag is set before the interrupts so that woken workers can see it.
        AppContext.outputLog.stopped = 1;
        for (Thread t : workerThreads()) t.interrupt();
        // Each thread gets up to 5 s to end before the list is checked again.
        for (Thread t : workerThreads()) t.join(5000);
        assertEquals(List.of(), workerThreads());
    }
}
