package kd.bos.dataentity.entity;

import java.util.ArrayList;

/**
 * Stand-in for the host platform's collection of rows: entry rows, multi-select base data, query results.
 */
public class DynamicObjectCollection extends ArrayList<DynamicObject> {
}
