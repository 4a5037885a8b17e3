/*
 * Mutable event fields that StatisticsUploader reads; null strings are sent as empty text.
 */
package app.stats;

public final class StatisticsParams
{
	public String referrer;
	public String conversionData;
	public String eventName;
	public String value;
	public int eventType;
	public String flag;
	public String channel;
}
