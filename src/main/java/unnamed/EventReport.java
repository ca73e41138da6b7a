/*
 * Builds a named event stamped with the current time, with up to ten typed properties, a count and
 * an optional duration. toParamMap turns raw map values into EventValue objects, and appendTo
 * files the event under a named event list entry through addEvent. The static helpers build a
 * ReportData record or join strings, and they do not touch any instance.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * 文件名：EventReport.java
 * 描述：事件上报
 *
 */
public class EventReport extends EventBase implements ReportTask {

    public EventReport(String name, Map map, long duration, int count) {
        setName(name);
        setTimestamp(System.currentTimeMillis());
        // map must not be null. An empty map leaves the properties unset.
        if (map.size() > 0) {
            setProperties(toParamMap(map));
        }
        // A count of zero or less is stored as 1; for example, -3 becomes 1.
        setCount(count <= 0 ? 1 : count);
        // A duration of zero or less is not stored.
        if (duration > 0) {
            setDuration(duration);
        }
    }

    @SuppressWarnings("rawtypes")
    public static ReportData newRecord(String name, String type, Map map) {
        ReportData reportData = new ReportData();
        reportData.name = name;
        reportData.type = type;
        reportData.params = map;
        return reportData;
    }

    /**
     * Returns String.valueOf(str) followed by formatMatcher, so a null str produces the text null.
     */
    public static String concat(String str, String formatMatcher, Map map) {
        return new StringBuilder(String.valueOf(str)).append(formatMatcher).toString();
    }

    /**
     * 转换参数，最多保留10个有效值
     */
    @SuppressWarnings("unchecked")
    private HashMap toParamMap(Map map) {
        Iterator<Map.Entry> iterator = map.entrySet().iterator();
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        int i = 0;
        // i rises only for values that are kept. An entry of another type, such as a Boolean, is
        // passed over without using one of the ten slots, and the map's iteration order decides
        // which ten are kept.
        while (i < 10 && iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            EventValue eventValue = new EventValue();
            Object value = entry.getValue();
            if (value instanceof String) {
                eventValue.setStringValue((String) value);
            } else if (value instanceof Long) {
                eventValue.setLongValue(((Long) value).longValue());
            } else if (value instanceof Integer) {
                eventValue.setLongValue(((Integer) value).longValue());
            } else if (value instanceof Float) {
                // Float and Double are truncated toward zero by longValue; for example, 2.9
                // becomes 2 and -2.9 becomes -2.
                eventValue.setLongValue(((Float) value).longValue());
            } else if (value instanceof Double) {
                eventValue.setLongValue(((Double) value).longValue());
            }
            if (eventValue.isSet()) {
                // Keys must be Strings, or this cast throws ClassCastException.
                params.put((String) entry.getKey(), eventValue);
                i++;
            }
        }
        return params;
    }

    @Override
    public void appendTo(EventList eventList, String name) {
        // Adds this event to the first entry named name, creating and appending that entry if none
        // exists. name must not be null.
        EventEntry eventEntry = null;
        if (eventList.getEntryCount() > 0) {
            for (EventEntry entry : eventList.getEntries()) {
                if (!name.equals(entry.getName()))
                    continue;
                eventEntry = entry;
                break;
            }
        }
        if (eventEntry == null) {
            eventEntry = new EventEntry();
            eventEntry.setName(name);
            eventList.addEntry(eventEntry);
        }
        // Goes into the entry's regular event list, where CrashReport uses addError and
        // EventReportLite uses addLiteEvent.
        eventEntry.addEvent(this);
    }
}
