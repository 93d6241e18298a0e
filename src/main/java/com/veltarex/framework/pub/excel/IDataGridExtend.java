/*
 * Callback contract that takes a data map and an options map and returns nothing.
 */
package com.veltarex.framework.pub.excel;

import java.util.Map;

public interface IDataGridExtend {
    public void process(Map data, Map options);
}
