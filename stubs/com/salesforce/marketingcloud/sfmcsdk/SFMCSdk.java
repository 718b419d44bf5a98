/*
 * Stand-in for the Salesforce Marketing Cloud SDK's SFMCSdk (see ../MarketingCloudSdk.java): the
 * stand-in sends events nowhere, it logs them.
 */
package com.salesforce.marketingcloud.sfmcsdk;

import android.util.Log;

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event;

import java.util.Arrays;

public class SFMCSdk {

    public static final class Companion {

        private Companion() {
        }

        /** Tracks the events with the ready SDK (the SDK's own short name). */
        public static void d(Event[] events, SFMCSdk sdk) {
            Log.d("SFMCSdk", "events " + Arrays.toString(events));
        }
    }
}
