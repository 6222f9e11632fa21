/*
 * Plain holder; isp and area start at -1, and the other fields at zero or null until a reply is
 * copied in.
 */
package com.zaltatro.svapm.core.ack.entity;

/**
 * The answer of the ack server: status 1 is success; data and urlHostMap are JSON arrays of
 * services and host lists.
 */
public class AckConfigEntity {
    public int status;
    public long time;
    public int errorCode;
    public int isp = -1;
    public int area = -1;
    public String data;
    public String urlHostMap;
}
