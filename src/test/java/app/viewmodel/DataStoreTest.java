package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.inject.Provider;

import org.junit.Test;

/**
 * The id sets behind the watch list, notes and recently viewed marks (one list per label, no
 * duplicates, removal by value), and the upload schedule the store hands to the transport runtime.
 */
public class DataStoreTest {

    @Test
    public void idSetsKeepOneListPerLabelWithoutDuplicatesAndRemoveByValue() {
        DataStore cache = new DataStore(5);
        cache.addId(7L, 1L);
        cache.addAllIds(1L, new ArrayList<>(Arrays.asList(7L, 8L, 8L)));
        assertTrue(cache.containsId(8L, 1L));
        assertFalse(cache.containsId(7L, 2L));

        cache.removeId(7L, 1L);
        assertFalse(cache.containsId(7L, 1L));
        assertTrue(cache.containsId(8L, 1L));
        cache.clear();
        assertFalse(cache.containsId(8L, 1L));
    }

    @Test
    public void onlyVeryLowPriorityUploadsWaitForAnIdleDevice() {
        Clock clock = () -> 0L;
        SchedulerConfig config = new DataStore((Provider<Clock>) () -> clock, 0).get();
        assertEquals(Collections.singleton(SchedulerConfig.Flag.DEVICE_IDLE), config.getFlags(Priority.VERY_LOW));
        assertTrue(config.getFlags(Priority.DEFAULT).isEmpty());
        assertTrue(config.getFlags(Priority.HIGHEST).isEmpty());
    }
}
