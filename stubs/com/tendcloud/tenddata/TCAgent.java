// Stand-in for the TalkingData analytics agent: events are not sent anywhere.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

    public static void onEvent(Context context, String eventId) {
    }
}
