/*
 * Groups the selectable options for each filter into lists of SearchCriterion, one list each for
 * doors, drive trains, engines, exterior colors, mileages, sale dates and transmissions. All lists
 * start as null, so initLists or the setters must run before addCriterion, which otherwise throws
 * NullPointerException. addCriterion picks a list by its own type code, numbered differently from
 * the codes InventorySearch uses.
 */
package amg.sales;

import app.entity.BaseEntity;
import app.bid.ServiceUtils;
import java.util.ArrayList;

public final class SearchCriterionMap extends BaseEntity {
    
      /**
       * Null until initLists or a setter runs; the getters return these live lists, so changes
       * made by callers show up here.
       */
      private  ArrayList<SearchCriterion> doors;
      private  ArrayList<SearchCriterion> driveTrains;
      private  ArrayList<SearchCriterion> engines;
      private  ArrayList<SearchCriterion> exteriorColors;
      private  ArrayList<SearchCriterion> mileages;
      private  ArrayList<SearchCriterion> saleDates;
      private  ArrayList<SearchCriterion> transmission;

    public final  ArrayList<SearchCriterion> getDoors()
    {
        return doors;
    }

    public final  ArrayList<SearchCriterion> getDriveTrains()
    {
        return driveTrains;
    }

    public final  ArrayList<SearchCriterion> getEngines()
    {
        return engines;
    }

    public final  ArrayList<SearchCriterion> getExteriorColors()
    {
        return exteriorColors;
    }

    public final  ArrayList<SearchCriterion> getMileages()
    {
        return mileages;
    }

    public final  ArrayList<SearchCriterion> getSaleDates()
    {
        return saleDates;
    }

    public final  ArrayList<SearchCriterion> getTransmission()
    {
        return transmission;
    }


    /**
     * Replaces every list with a new empty one, discarding earlier entries and any list handed in
     * through a setter, so calling it again empties the map.
     */
    public final void initLists()
    {
           doors = new ArrayList<>();
           driveTrains = new ArrayList<>();
           engines = new ArrayList<>();
           exteriorColors = new ArrayList<>();
           mileages = new ArrayList<>();
           saleDates = new ArrayList<>();
           transmission = new ArrayList<>();

        }


    /**
     * Codes: 1 doors, 2 drive trains, 3 engines, 4 exterior colors, 5 mileages, 6 sale dates, 7
     * transmissions; other codes are ignored. Each call appends a new SearchCriterion without
     * checking for duplicate ids, so adding (1, 2, "2 Door") twice leaves two entries.
     */
    public final void addCriterion(int type, int id, String name)
    {
        switch(type)
        {

            case 4:
                        exteriorColors.add(new SearchCriterion(id, name));
                        break;

            case 1:
                        doors.add(new SearchCriterion(id, name));
                        break;


            case 2:
                        driveTrains.add(new SearchCriterion(id, name));
                        break;

            case 3:
                        engines.add(new SearchCriterion(id, name));
                        break;

            case 7:
                        transmission.add(new SearchCriterion(id, name));
                        break;

            case 6: 
                            saleDates.add(new SearchCriterion(id, name));
                            break;

            case 5:
                            mileages.add(new SearchCriterion(id, name));
                            break;

            default:
                            break;
        }
    }

    public final void setDoors(ArrayList<SearchCriterion> doors)
    {
         this.doors = doors;
    }

    public final void setDriveTrains(ArrayList<SearchCriterion> driveTrains)
    {
                this.driveTrains = driveTrains;
    }

    /**
     * Prints each list through its own toString, so elements appear in SearchCriterion's bracketed
     * form and a list not yet initialized shows as null.
     */
    @Override
    public final String toString()
    {
          StringBuilder s1 = ServiceUtils.startBuilder("AMGSearchCriteriaMap [doors=").append(doors).append(", driveTrains=");
          s1.append(driveTrains).append(", engines=");
          s1.append(engines).append(", exteriorColors=");
          s1.append(exteriorColors).append(", mileages=");
          s1.append(mileages).append(", saleDates=");
          s1.append(saleDates).append(", transmission=");
          s1.append(transmission).append("]");
          return s1.toString();
    }

    public final void setEngines(ArrayList<SearchCriterion> engines)
    {
                this.engines = engines;
    }

    public final void setExteriorColors(ArrayList<SearchCriterion> exteriorColors)
    {
         this.exteriorColors = exteriorColors;
    }

    public final void setMileages(ArrayList<SearchCriterion> mileages)
    {
        this.mileages = mileages;
    }

    public final void setSaleDates(ArrayList<SearchCriterion> saleDates)
    {
        this.saleDates = saleDates;
    }

    public final void setTransmission(ArrayList<SearchCriterion> transmission)
    {
                this.transmission = transmission;
    }
    
}
