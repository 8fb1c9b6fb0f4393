/*
 * Checks BackupUtils.formatFileSize on zero, negative input and each unit from bytes to terabytes.
 */
package app.savecontacts.util;

import static org.junit.Assert.assertEquals;

import com.fennerex.removeduplicatefiles.filesremover.AppTest;

import org.junit.Test;

public class BackupUtilsTest extends AppTest {
    /** Every screen shows sizes through this format: 1024-based units, one decimal at most. */
    @Test
    public void sizesAreShownInTheirLargestUnit() {
        assertEquals("0 byte", BackupUtils.formatFileSize(0));
        // Negative sizes print the same as zero.
        assertEquals("0 byte", BackupUtils.formatFileSize(-5));
        // Below 1024 the value stays in bytes, grouped with a comma.
        assertEquals("1,023 byte", BackupUtils.formatFileSize(1023));
        // 1536 / 1024 = 1.5.
        assertEquals("1.5 kb", BackupUtils.formatFileSize(1536));
        assertEquals("1 mb", BackupUtils.formatFileSize(1L << 20));
        // 2.25 GiB plus 64 MiB is 2.3125 gb, shown with one decimal as 2.3. An exact power, as on
        // the lines around it, shows no decimal.
        assertEquals("2.3 gb", BackupUtils.formatFileSize((long) (2.25 * (1L << 30)) + (1L << 26)));
        assertEquals("1 tb", BackupUtils.formatFileSize(1L << 40));
    }
}
