package app.invoice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import testutil.Ui;

/** The workers one by one, on the state they read; no AppContext is started here. */
class WorkerRulesTest {
    @AfterAll
    static void stop() {
        // Set after the last test, since the tests below start worker threads and never join them.
        AppContext.outputLog.stopped = 1;
    }

    /**
     * Polls every 200 ms until the condition holds or the time is up; a timeout returns quietly,
     * so the assertion after the call is what fails.
     */
    private static void waitFor(java.util.function.BooleanSupplier done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(200);
    }

    @Test
    void stationListsDecideTheConnectionsAndPosRefreshesThem() throws Exception {
        AppContext.password = AppContext.outputLog.getPassword();
        AppContext.igasConnection = Ui.db();
        AppContext.outputLog.igasStationList = new Vector(List.of("HHA02"));
        // run() is called on the test thread, so the check below follows it without waiting.
        new IgasDbConnector(null).run();
        assertNull(AppContext.igasConnection);

        AppContext.posConnection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/pos_data", "postgres", "postgres");
        // refresh() reads the POS connection; the lists it yields replace the one-station list set
        // above.
        AppContext.outputLog.refresh();
        assertEquals(List.of("HHA01", "HHA02"), AppContext.outputLog.igasStationList);
        assertEquals(List.of("HHA01"), AppContext.outputLog.rfidStationList);
    }

    @Test
    void localModeFillsTheStationIdsFromXdataOnce() throws Exception {
        AppContext.outputLog.localMode = true;
        // Runs on its own thread; stnid turning non-empty is the signal, and both ids are then
        // expected together.
        new Thread(new StationIdSync(null)).start();
        waitFor(() -> AppContext.outputLog.stnid.length() > 0, 15000);
        assertEquals("0101 A0101", AppContext.outputLog.stnid + " " + AppContext.outputLog.stnidNew);
    }

    @Test
    void formosaConnectsOnlyWhileShuttingDown() throws Exception {
        AppContext.password = AppContext.outputLog.getPassword();
        AppContext.outputLog.shutdown = false;
        new Thread(new FormosaDbConnector(null)).start();
        // For this second, with shutdown false, no connection may appear.
        Thread.sleep(1000);
        assertNull(AppContext.formosaConnection);
        AppContext.outputLog.shutdown = true;
        waitFor(() -> AppContext.formosaConnection != null, 8000);
        assertEquals(false, AppContext.formosaConnection == null);
        // Kept in an effectively final local for the lambda below; closing it expects a new live
        // connection within 40 s.
        java.sql.Connection dropped = AppContext.formosaConnection;
        dropped.close();
        waitFor(() -> AppContext.formosaConnection != dropped && AppContext.formosaConnection != null, 40000);
        assertEquals(true, TimeUtil.isAlive(AppContext.formosaConnection));
    }

    @Test
    void cleanerDeletesOnlyTheTemporaryFiles() throws Exception {
        File dir = Files.createTempDirectory("station").toFile();
        // d.xpdf.bak and the e.url directory must survive: only plain files ending in .xpdf or
        // .url go.
        for (String name : new String[] {"a.xpdf", "b.url", "c.txt", "d.xpdf.bak"}) new File(dir, name).createNewFile();
        new File(dir, "e.url").mkdir();
        AppContext.outputLog.dataDir = dir.getPath();
        new TempFileCleaner(null).run();
        String[] left = dir.list();
        Arrays.sort(left);
        assertEquals(List.of("c.txt", "d.xpdf.bak", "e.url"), List.of(left));
    }
}
