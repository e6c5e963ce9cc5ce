/*
 * Checks three holders, for system lists, times and timestamps. setValue takes a Dataholder and
 * accepts it only when its type tag matches the holder's kind; getValue then returns that very
 * object. A Dataholder of another kind makes setValue throw CacheException and leaves the value
 * held before unchanged.
 */
package com.selberix.objects;

import com.selberix.cache.Dataholder;
import com.selberix.objects.reflect.CacheElementInfo;

import org.junit.Test;

import java.sql.Time;
import java.sql.Timestamp;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class HoldersTest {

    private final SList list = new SList().add("x");
    private final Time time = Time.valueOf("10:20:30");
    private final Timestamp timestamp = Timestamp.valueOf("2008-10-16 20:30:30");

    @Test
    public void eachHolderTakesItsKind() throws Exception {
        // Built with null, so each holder here gets its value only through setValue.
        SysListHolder lists = new SysListHolder(null);
        lists.setValue(new Dataholder(Dataholder.SYSLIST, list));
        TimeHolder times = new TimeHolder(null);
        times.setValue(new Dataholder(CacheElementInfo.TIME, time));
        TimestampHolder timestamps = new TimestampHolder(null);
        timestamps.setValue(new Dataholder(CacheElementInfo.TIMESTAMP, timestamp));
        assertSame(list, lists.getValue());
        assertSame(time, times.getValue());
        assertSame(timestamp, timestamps.getValue());
    }

    @Test
    public void anotherKindThrowsAndKeepsTheOldValue() {
        Holder[] holders = {new SysListHolder(list), new TimeHolder(time), new TimestampHolder(timestamp)};
        // Each wrong Dataholder pairs by index with a holder of another kind. The DATE entry
        // carries null, so its type tag alone must cause the rejection.
        Dataholder[] wrong = {new Dataholder(CacheElementInfo.TIME, time),
                new Dataholder(CacheElementInfo.TIMESTAMP, timestamp), new Dataholder(CacheElementInfo.DATE, null)};
        // The values the holders were built with, which must survive each rejected setValue.
        Object[] old = {list, time, timestamp};
        for (int i = 0; i < holders.length; i++) {
            try {
                holders[i].setValue(wrong[i]);
                fail("took " + wrong[i].getType());
            } catch (CacheException expected) {
                assertSame(old[i], holders[i].getValue());
            }
        }
    }
}
