/*
 * Holds one order as 46 final Strings, set once by the constructor and never changed. Nothing here
 * parses or checks a value, so numbers, coordinates, dates and flags stay text, and each reader
 * converts them itself. The class is not final, so ServiceDetail can extend it.
 */
package app.model;

/**
 * One of the driver's orders as the server sends it: every value is the raw text of the JSON key of
 * the same name (id, app_id, type, driver_id, ... comment), in that order; appNumber is "app_id_".
 */
public class OrderItem {
    public final String id;
    public final String appId;
    public final String type;
    public final String driverId;
    public final String driverName;
    public final String driverTel;
    public final String driverPur;
    public final String date1;
    public final String time1;
    public final String customerCode;
    public final String customerName;
    public final String customerTel;
    public final String customerAddress;
    /**
     * Latitude as the server's text; it must be parsed before it is used as a number.
     */
    public final String customerLat;
    public final String customerLng;
    public final String date2;
    public final String time2;
    public final String pool;
    public final String poolEx;
    public final String poolType;
    public final String destName;
    public final String destTel;
    public final String destAddress;
    public final String destLat;
    public final String destLng;
    public final String serviceEx;
    public final String stopTime;
    public final String hasReturn;
    /**
     * Raw text of map_waypoints, stored as received.
     */
    public final String mapWaypoints;
    public final String mapDuration;
    public final String mapDistance;
    public final String mapPool;
    public final String printed;
    /**
     * Flag text. The open-orders request asks only for done=0 and canceled=0, so rows from that
     * request normally carry "0" here.
     */
    public final String done;
    public final String canceled;
    public final String mahmooleType;
    public final String mahmooleArzesh;
    public final String kharidBillNo;
    public final String kharidPool;
    public final String bimehNo;
    public final String bimehPool;
    public final String bargiriPool;
    public final String takhiriPool;
    public final String otherPools;
    public final String comment;
    /**
     * Read from "app_id_", a different key from appId's "app_id".
     */
    public final String appNumber;

    /**
     * Every parameter is a String, so passing two values in the wrong order compiles but fills the
     * wrong fields. Callers must keep this exact order. When filled from org.json getString, a
     * JSON null arrives as the text "null", not as a Java null.
     */
    public OrderItem(String id, String appId, String type, String driverId, String driverName, String driverTel, String driverPur, String date1, String time1, String customerCode, String customerName, String customerTel, String customerAddress, String customerLat, String customerLng, String date2, String time2, String pool, String poolEx, String poolType, String destName, String destTel, String destAddress, String destLat, String destLng, String serviceEx, String stopTime, String hasReturn, String mapWaypoints, String mapDuration, String mapDistance, String mapPool, String printed, String done, String canceled, String mahmooleType, String mahmooleArzesh, String kharidBillNo, String kharidPool, String bimehNo, String bimehPool, String bargiriPool, String takhiriPool, String otherPools, String comment, String appNumber) {
        this.id = id;
        this.appId = appId;
        this.type = type;
        this.driverId = driverId;
        this.driverName = driverName;
        this.driverTel = driverTel;
        this.driverPur = driverPur;
        this.date1 = date1;
        this.time1 = time1;
        this.customerCode = customerCode;
        this.customerName = customerName;
        this.customerTel = customerTel;
        this.customerAddress = customerAddress;
        this.customerLat = customerLat;
        this.customerLng = customerLng;
        this.date2 = date2;
        this.time2 = time2;
        this.pool = pool;
        this.poolEx = poolEx;
        this.poolType = poolType;
        this.destName = destName;
        this.destTel = destTel;
        this.destAddress = destAddress;
        this.destLat = destLat;
        this.destLng = destLng;
        this.serviceEx = serviceEx;
        this.stopTime = stopTime;
        this.hasReturn = hasReturn;
        this.mapWaypoints = mapWaypoints;
        this.mapDuration = mapDuration;
        this.mapDistance = mapDistance;
        this.mapPool = mapPool;
        this.printed = printed;
        this.done = done;
        this.canceled = canceled;
        this.mahmooleType = mahmooleType;
        this.mahmooleArzesh = mahmooleArzesh;
        this.kharidBillNo = kharidBillNo;
        this.kharidPool = kharidPool;
        this.bimehNo = bimehNo;
        this.bimehPool = bimehPool;
        this.bargiriPool = bargiriPool;
        this.takhiriPool = takhiriPool;
        this.otherPools = otherPools;
        this.comment = comment;
        this.appNumber = appNumber;
    }
}
