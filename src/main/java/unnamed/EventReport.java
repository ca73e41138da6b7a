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

    /**
     * map must not be null, since size() is called on it. Properties are set only for a non-empty
     * map. A count of zero or less is stored as 1, and duration is stored only when it is
     * positive.
     */
    public EventReport(String name, Map map, long duration, int count) {
        setName(name);
        setTimestamp(System.currentTimeMillis());
        if (map.size() > 0) {
            setProperties(toParamMap(map));
        }
        setCount(count <= 0 ? 1 : count);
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

    public static String concat(String str, String formatMatcher, Map map) {
        // String.valueOf turns a null str into the text "null" before formatMatcher is appended.
        return new StringBuilder(String.valueOf(str)).append(formatMatcher).toString();
    }

    /**
     * 转换参数，最多保留10个有效值
     */
    @SuppressWarnings("unchecked")
    private HashMap toParamMap(Map map) {
        Iterator<Map.Entry> iterator = map.entrySet().iterator();
        HashMap<Object, Object> hashmap = new HashMap<Object, Object>();
        int i = 0;
        while (i < 10 && iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            EventValue eventValue = new EventValue();
            Object obj = entry.getValue();
            if (obj instanceof String) {
                eventValue.setStringValue((String) obj);
            } else if (obj instanceof Long) {
                eventValue.setLongValue(((Long) obj).longValue());
            } else if (obj instanceof Integer) {
                eventValue.setLongValue(((Integer) obj).longValue());
            } else if (obj instanceof Float) {
                eventValue.setLongValue(((Float) obj).longValue());
            } else if (obj instanceof Double) {
                eventValue.setLongValue(((Double) obj).longValue());
            }
            if (eventValue.isSet()) {
                hashmap.put((String) entry.getKey(), eventValue);
                i++;
            }
        }
        return hashmap;
    }

    @Override
    public void appendTo(EventList eventList, String s) {
        // Adds this event to the first entry named s, creating and appending that entry if none
        // exists. s must not be null.
        EventEntry eventEntry = null;
        if (eventList.getEntryCount() > 0) {
            for (EventEntry temp : eventList.getEntries()) {
                if (!s.equals(temp.getName()))
                    continue;
                eventEntry = temp;
                break;
            }
        }
        if (eventEntry == null) {
            eventEntry = new EventEntry();
            eventEntry.setName(s);
            eventList.addEntry(eventEntry);
        }
        eventEntry.addEvent(this);
    }
}
