/*
 * Holds the key and name of one distance matrix place together with its area names, from province
 * down to neighbourhood. All fields are final and set once by the constructor, which takes them in
 * that order.
 */
package model;

/**
 * An origin or destination of the map.ir distance matrix, under its key.
 */
public final class MatrixPlace {

    public final String key;
    public final String name;
    public final String province;
    public final String county;
    public final String district;
    public final String ruralDistrict;
    public final String suburb;
    public final String neighbourhood;

    public MatrixPlace(String key, String name, String province, String county, String district,
                       String ruralDistrict, String suburb, String neighbourhood) {
        this.key = key;
        this.name = name;
        this.province = province;
        this.county = county;
        this.district = district;
        this.ruralDistrict = ruralDistrict;
        this.suburb = suburb;
        this.neighbourhood = neighbourhood;
    }
}
