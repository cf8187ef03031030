/*
 * Marks an order as one of the driver's open orders while keeping all 46 values and their order
 * from OrderItem.
 */
package app.model;

/**
 * One of the driver's open orders: the same 46 values as OrderItem, in the same order.
 */
public final class ServiceDetail extends OrderItem {
    /**
     * Passes all 46 arguments unchanged and in the same order to OrderItem; no field is added or
     * altered here.
     */
    public ServiceDetail(String id, String appId, String type, String driverId, String driverName, String driverTel, String driverPur, String date1, String time1, String customerCode, String customerName, String customerTel, String customerAddress, String customerLat, String customerLng, String date2, String time2, String pool, String poolEx, String poolType, String destName, String destTel, String destAddress, String destLat, String destLng, String serviceEx, String stopTime, String hasReturn, String mapWaypoints, String mapDuration, String mapDistance, String mapPool, String printed, String done, String canceled, String mahmooleType, String mahmooleArzesh, String kharidBillNo, String kharidPool, String bimehNo, String bimehPool, String bargiriPool, String takhiriPool, String otherPools, String comment, String appNumber) {
        super(id, appId, type, driverId, driverName, driverTel, driverPur, date1, time1, customerCode, customerName, customerTel, customerAddress, customerLat, customerLng, date2, time2, pool, poolEx, poolType, destName, destTel, destAddress, destLat, destLng, serviceEx, stopTime, hasReturn, mapWaypoints, mapDuration, mapDistance, mapPool, printed, done, canceled, mahmooleType, mahmooleArzesh, kharidBillNo, kharidPool, bimehNo, bimehPool, bargiriPool, takhiriPool, otherPools, comment, appNumber);
    }
}
