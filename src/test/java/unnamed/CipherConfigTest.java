package unnamed;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 14 of shared/GAPS.md. */
@RunWith(RobolectricTestRunner.class)
public class CipherConfigTest {
    @Test
    public void hiddenPayloadStaysHidden() {
        assertNull(CipherConfig.decryptPayload());
    }
}
