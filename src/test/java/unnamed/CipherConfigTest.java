/*
 * Expects CipherConfig.decryptPayload to return null, leaving its hidden text unread.
 */
package unnamed;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hidden text stays hidden: decryptPayload gives null. */
@RunWith(RobolectricTestRunner.class)
public class CipherConfigTest {
    @Test
    public void hiddenPayloadStaysHidden() {
        assertNull(CipherConfig.decryptPayload());
    }
}
