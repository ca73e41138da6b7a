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

    /**
     * Same as EventReport but with no duration. map must not be null, properties are set only when
     * it has entries, and count is at least 1.
     */
    public EventReportLite(String name, Map map) {
        setName(name);
        setTimestamp(System.currentTimeMillis());
        if (map.size() > 0) {
            setProperties(toParamMap(map));
        }
        setCount(count > 0 ? count : 1);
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
        eventEntry.addLiteEvent(this);
    }
}
