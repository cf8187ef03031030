/*
 * Holds one offered order as 13 final Strings, set once by the constructor and never parsed or
 * checked here.
 */
package app.model;

/**
 * An offered order from order_temp. sentTo is "Me" when the offer names this driver, "All"
 * otherwise. The row shows appId as the order's number.
 */
public final class TempOrderItem {
    public final String appId;
    public final String date;
    public final String time;
    public final String senderName;
    public final String senderAddress;
    /**
     * Price as text; any arithmetic needs parsing first.
     */
    public final String price;
    public final String extraPrice;
    public final String getterName;
    public final String getterAddress;
    public final String mapWaypoints;
    public final String mapDuration;
    public final String mapDistance;
    /**
     * Expected to be "Me" or "All"; the constructor does not check this.
     */
    public final String sentTo;

    /**
     * All 13 parameters are Strings, so callers must keep this order exactly: a swap compiles but
     * fills the wrong fields.
     */
    public TempOrderItem(String appId, String date, String time, String senderName, String senderAddress, String price, String extraPrice, String getterName, String getterAddress, String mapWaypoints, String mapDuration, String mapDistance, String sentTo) {
        this.appId = appId;
        this.date = date;
        this.time = time;
        this.senderName = senderName;
        this.senderAddress = senderAddress;
        this.price = price;
        this.extraPrice = extraPrice;
        this.getterName = getterName;
        this.getterAddress = getterAddress;
        this.mapWaypoints = mapWaypoints;
        this.mapDuration = mapDuration;
        this.mapDistance = mapDistance;
        this.sentTo = sentTo;
    }
}
