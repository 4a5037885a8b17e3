/*
 * Packs afTime, a flag sent as "1" for true and "2" for false, and the channel into a type-1
 * af_get_time event, then passes it to StatisticsUploader.uploadEvent.
 */
package app.stats;

import android.content.Context;

public final class AfTimeReporter
{
	public float afTime;
	public boolean flag;
	public String channel;

	public final void uploadAfTime(Context context) {
		StatisticsParams params = new StatisticsParams();
		params.eventName = "af_get_time";
		params.value = String.valueOf(afTime);
		params.flag = flag?"1":"2";
		params.eventType = 1;
		params.channel = channel;

		StatisticsUploader.uploadEvent(context,params);
	}
}
