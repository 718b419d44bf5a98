/*
 * Names four screens where a vehicle appears, each holding a lowercase readable label that getArea
 * returns.
 */
package model.tracking;

public enum VehicleArea {
    VEHICLE_DETAILS("vehicle details"),
    SEARCH_RESULTS("search results"),
    VIN_SCAN_OVERVIEW("vin scan overview"),
    RECENTLY_VIEWED_VEHICLES("recently viewed vehicles");
    
    private String area;

    VehicleArea(String area) {
        this.area = area;
    }

   public String getArea() {
      return area;
   }
}
