/*
 * Builds a named event stamped with the current time and carrying up to ten typed properties, then
 * files it under a named event list entry through addLiteEvent. Map values are converted as in
 * EventReport: strings are kept as text, numbers are stored as truncated longs, and other types
 * are dropped.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * 文件名：EventReportLite.java
 * 描述：事件上报
 *
 */
public class EventReportLite extends EventBase implements ReportTask {

    public EventReportLite(String name, Map map) {
        setName(name);
        setTimestamp(System.currentTimeMillis());
        // map must not be null. An empty map leaves the properties unset.
        if (map.size() > 0) {
            setProperties(toParamMap(map));
        }
        // count is not a constructor argument here; it is read from the object's own state, and
        // any value of zero or less is stored as 1.
        setCount(count > 0 ? count : 1);
    }

    /**
     * 转换参数，最多保留10个有效值
     */
    @SuppressWarnings("unchecked")
    private HashMap toParamMap(Map map) {
        Iterator<Map.Entry> iterator = map.entrySet().iterator();
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        int i = 0;
        // Stops after ten kept values or at the end of the map. Skipped types do not count toward
        // the ten.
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
        EventEntry eventEntry = null;
        if (eventList.getEntryCount() > 0) {
            // name must not be null. Matching uses equals, and the first match wins.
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
        eventEntry.addLiteEvent(this);
    }
}
