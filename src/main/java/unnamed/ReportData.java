/*
 * Carries one report's name, type and parameter map, stamped with the current time when the object
 * is created.
 */
package unnamed;

import java.io.Serializable;
import java.util.Map;

/**
 * 
* 文件名：ReportData.java
* 描述：上报数据封装
*
 */
public class ReportData implements Serializable{

	public String name;
	public String type;
	public Map params;
	public long timestamp = System.currentTimeMillis();
}
