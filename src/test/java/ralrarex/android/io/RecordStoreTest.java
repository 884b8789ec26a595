/*
 * Builds an IApplication activity before each test, giving RecordStore the application files it
 * writes to. The tests check a record round trip through its scrambled file, the file's name and
 * size, numbering of appended records, and refusal of a changed byte.
 */
package ralrarex.android.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ralrarex.android.ui.IApplication;
import ralrarex.android.util.LoadException;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

    private IApplication app;

    @Before
    public void startApplication() {
        app = Robolectric.buildActivity(IApplication.class).setup().get();
    }

    @Test
    public void writtenRecordReadsBackFromScrambledFile() throws Exception {
        byte[] data = "save data".getBytes("UTF-8");
        // The file holds 8 bytes more than the data, so the 9-byte "save data" gives 17 bytes.
        RecordStore.write(7, data);

        assertArrayEquals(data, RecordStore.read(7));
        // Record 7 is stored in a four-digit, zero-padded file named "0007".
        byte[] file = Files.readAllBytes(app.getFileStreamPath("0007").toPath());
        assertEquals(8 + data.length, file.length);
        assertFalse("stored as plain text", new String(file, "UTF-8").contains("save data"));
        // nextRecordId is one above the highest id written: 7 gives 8.
        assertEquals(8, RecordStore.create().nextRecordId());
    }

    @Test
    public void appendedRecordsAreNumberedAfterTheHighest() throws Exception {
        RecordStore.write(41, new byte[] {1});
        RecordStore store = RecordStore.create();

        // After record 41, appendRecord(5) takes id 42, makes a 5-byte file, and moves the next id
        // to 43.
        assertEquals(42, store.appendRecord(5));
        assertEquals(5, app.getFileStreamPath("0042").length());
        assertEquals(43, store.nextRecordId());
    }

    @Test
    public void damagedRecordIsRefused() throws Exception {
        RecordStore.write(3, "abc".getBytes("UTF-8"));
        File file = app.getFileStreamPath("0003");
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // Offset 9 lies in the data, past the 8 extra bytes; flipping its lowest bit makes
            // read throw LoadException.
            raf.seek(9);
            int b = raf.read();
            raf.seek(9);
            raf.write(b ^ 1);
        }

        assertThrows(LoadException.class, () -> RecordStore.read(3));
    }
}
