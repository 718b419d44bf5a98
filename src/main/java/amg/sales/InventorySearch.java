/*
 * Holds one inventory search's filters and turns them into request parameters. Scalar filters
 * (year and mileage bounds, make, model, trim and sale-date ids) use -999999 for unset.
 * Multi-value filters (locations, doors, drive trains, engines, transmissions, exterior colors)
 * are Integer lists, each with a matching comma-joined display-name string. An integer type code
 * picks the filter in getIdList, getNameByType, getRange, setRange, addIdByType, addNameByType and
 * clearByType: 0 year, 1 make, 2 model, 3 trim, 5 location, 6 doors, 7 drive train, 8 engine, 9
 * mileage, 10 sale date, 11 transmission, 12 exterior color. buildSortedParameters and
 * buildVinParameters first call buildParameters, which fills the private parameters map, while
 * buildRequestParams writes straight into a SearchCriteria.
 */
package amg.sales;

import app.search.base.SearchCriteria;
import app.entity.BaseEntity;
import app.inventory.VehicleMake;
import app.inventory.VehicleModel;
import app.search2.CriteriaRange;
import app.bid.ServiceUtils;
import app.util.AppUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public final class InventorySearch extends BaseEntity {
    private static final long serialVersionUID = 7712161598485550765L;
    
    /**
     * Display names for make, model and trim, set alongside the ids by setMake, setModel and
     * setTrim or directly by addNameByType, and nulled by clearByType.
     */
    private String makeName;
    private String modelName;
    private String trimName;
    // -999999 marks an unset value
    private int yearFrom = -999999;
    private int yearTo = -999999;
    /**
     * Kept only for callers; none of the parameter builders read the selected make or model
     * objects.
     */
    private VehicleMake selectedMake;
    private VehicleModel selectedModel;

    /**
     * Paging offset sent as the st parameter; resetStart zeroes it and advanceStart adds to it.
     */
    private int start = 0;

    /**
     * Selected ids per multi-value filter. addIdByType appends without duplicates, but the set*
     * methods store the caller's list object itself, so later clearByType or addIdByType calls
     * change that caller's list too.
     */
    private ArrayList<Integer> locations = new ArrayList<Integer>();
    private ArrayList<Integer> doors = new ArrayList<Integer>();
    private ArrayList<Integer> driveTrains = new ArrayList<Integer>();
    private ArrayList<Integer> engines = new ArrayList<Integer>();
    private ArrayList<Integer> transmissions = new ArrayList<Integer>();
    private ArrayList<Integer> exteriorColors = new ArrayList<Integer>();
    /**
     * Display names for the lists above, grown comma by comma through addNameByType and reset to
     * null by clearByType.
     */
    private String locationNames;
    private String doorNames;
    private String driveTrainNames;
    private String engineNames;
    private String transmissionNames;
    private String exteriorColorNames;
    private String vin;

    private String saleDate;
    private String sortingCondition;
    /**
     * Mileage bounds, emitted as odometerFrom and odometerTo by buildParameters but not read by
     * buildRequestParams.
     */
    private int mileageFrom = -999999;
    private int mileageTo = -999999;
    private int makeId = -999999;
    private int modelId = -999999;
    private int trimId = -999999;
    /**
     * Starts at 90 rather than the sentinel, so buildParameters emits saleDateRange=90 and
     * getIdList(10) returns [90] until clearByType(10) or addIdByType(10, ...) changes it.
     */
    private int saleDateId = 90;
    private long currentOrgId = -999999; 
    /**
     * Rebuilt from scratch by every buildParameters call; every value is a string, with list
     * filters already joined.
     */
    private final HashMap<String, String> parameters = new HashMap<String, String>();
    
    /**
     * numberOfRecords, name, originalName and userId are plain stored values that none of the
     * builders read.
     */
    private int numberOfRecords;
    private String name;
    private String originalName;
    private String userId;
    

    /**
     * Rebuilds the parameter map, then copies it into a TreeMap so keys come out in natural string
     * order. Empty values are dropped, and a value holding commas is split into a list of strings,
     * so "2,4" becomes ["2", "4"] while "2015" stays a plain string. Being static synchronized,
     * calls on all instances serialize on the class lock, though buildParameters still mutates the
     * given search's own map.
     */
    public static synchronized TreeMap buildSortedParameters(InventorySearch inventorySearch) {
        inventorySearch.buildParameters();
        TreeMap sortedParameters = new TreeMap();
        // Iteration follows HashMap order, but the TreeMap re-sorts the keys, so the result does
        // not depend on it.
        for (Iterator<String> iterator = inventorySearch.parameters.keySet().iterator(); iterator.hasNext();) {
            String paramKey = iterator.next();

            String paramVal = inventorySearch.parameters.get(paramKey);
            if (paramVal == null || paramVal.length() <= 0) {
                continue;
            }
            // String.split drops trailing empty pieces: "5," yields one element and is stored as
            // the plain string "5", while "," yields none and stores an empty list.
            String split[] = paramVal.split(",");
            if (split != null && split.length == 1) {
                sortedParameters.put(paramKey, split[0]);
            } else if (split != null) {
                ArrayList paramVals = new ArrayList();
                String values[] = split;
                int count = values.length;
                for (int index = 0; index < count; index++) {
                    String str = values[index];
                    paramVals.add(str);
                }
                sortedParameters.put(paramKey, paramVals);
            }
        }

        // These fixed keys are written after the copy loop, so they override any same-named
        // entries; advanceStart(20) before the next call moves st from "0" to "20".
        sortedParameters.put("sz", "20");
        sortedParameters.put("st", String.format("%d", new Object[] { Integer.valueOf(inventorySearch.start) }));
        sortedParameters.put("includeSold", "T");
        String sortingPath = inventorySearch.sortingCondition;
        // Only null selects the default sort; an empty string is passed through unchanged.
        if (sortingPath == null) {
            sortedParameters.put("sort", "saleDate desc");
        } else {
            sortedParameters.put("sort", sortingPath);
        }
        return sortedParameters;
    }

    /**
     * Builds a VIN text search: only text, sz, st and includeSold are returned, so no other filter
     * applies, and text is null when no VIN is set or after clearVin.
     */
    public static HashMap<String, Object> buildVinParameters(InventorySearch inventorySearch) {
        inventorySearch.buildParameters();
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("text", inventorySearch.vin);
        parameters.put("sz", "20");
        parameters.put("st", String.format("%d", new Object[] { Integer.valueOf(inventorySearch.start) }));
        parameters.put("includeSold", "T");
        return parameters;
    }

    /**
     * Appends the value to the list unless the list already contains it.
     *
     * @param oraclePK The value to add.
     * @param dest The list to add it to.
     */
    public static void addIfAbsent(int oraclePK, ArrayList dest) {
        ArrayList owner = dest;
        boolean present = false;
        // Linear scan comparing unboxed values, so each call costs time proportional to the list
        // length and keeps first-insertion order.
        for (Iterator iterator = owner.iterator(); iterator.hasNext();) {
            Integer pk = (Integer) iterator.next();
            if (pk.intValue() == oraclePK) {
                present = true;
                break;
            }
        }

        if (!present) {
            owner.add(Integer.valueOf(oraclePK));
        }
    }
    
    /**
     * Passes the two strings to ServiceUtils.concat3 with a comma between them; addNameByType uses
     * it to grow display-name strings.
     */
    public static String joinWithComma(String str1, String str2)
    {
        return ServiceUtils.concat3(str1, ",", str2);
    }

    /**
     * Looks only at element 0, so a list counts as unset when it starts with -999999. An empty
     * list throws IndexOutOfBoundsException, which is why buildParameters checks the size first.
     */
    public static boolean isUnset(ArrayList list)
    {
        return ((Integer)list.get(0)).intValue() == -999999;
    }


        public final void setSaleDate(String name)
        {
                saleDate = name;
        }

        public final void setSaleDateId(int oraclePK)
        {
                saleDateId = oraclePK;
        }

        public final int getMakeId()
        {
                return makeId;
        }

                public final void setSelectedMake(VehicleMake vehicleMake)
                {
                selectedMake = vehicleMake;
                }

                public final void setSelectedModel(VehicleModel vehicleModel)
                {
                selectedModel = vehicleModel;
                }

                public final void setSortingCondition(String sortingCondition)
                {
                this.sortingCondition = sortingCondition;
                }

        public final String getMakeName()
        {
                return makeName;
        }

        public final void resetStart()
        {
        start = 0;
    }
    public final void setTransmissionNames(String transmissionNames)
    {
        this.transmissionNames = transmissionNames;
    }

      public final int getMileageFrom()
      {
        return mileageFrom;
      }

      public final void setTransmissions(ArrayList<Integer> transmissions)
      {
        this.transmissions = transmissions;
      }

      public final int getMileageTo()
      {
        return mileageTo;
      }

      public final void setTrimId(int trimId)
      {
        this.trimId = trimId;
      }



      public final int getModelId()
      {
        return modelId;
      }


      public final void setTrimName(String trimName)
      {
        this.trimName = trimName;
      }



      public final String getModelName()
      {
        return modelName;
      }



      public final void setUserId(String userId)
      {
        this.userId = userId;
      }


          public final String getName()
          {
            return name;
          }

              public final void setVin(String vin)
              {
                this.vin = vin;
              }

        public final int getNumberOfRecords()
        {
          return numberOfRecords;
        }

          /**
           * Narrows the search to one exact vehicle. Both year bounds take the item's single year,
           * so 2018 gives yearFrom = yearTo = 2018, and the make, model and trim ids are
           * overwritten. Names and selected objects are left alone, and a null item changes
           * nothing.
           */
          public final void applyVehicleSelection(YearMakeModelTrim tvehItem)
          {
                if(tvehItem == null)
                {
                  return;
                } else
                {
                    yearFrom = tvehItem.getYear();
                    yearTo = tvehItem.getYear();
                    makeId = tvehItem.getMake();
                    modelId = tvehItem.getModel();
                    trimId = tvehItem.getTrim();
                    return;
                }
                
          }

              public final String getOriginalName()
              {
                return originalName;
              }

                  public final void setYearFrom(int yearFrom)
                  {
                    this.yearFrom = yearFrom;
                  }

                public final int getSaleDateId()
                {
                  return saleDateId;
                }

                    public final void setYearTo(int yearTo)
                    {
                      this.yearTo = yearTo;
                    }

          /**
           * Builds a SearchCriteria directly from the fields, without the parameters map. The year
           * range is added when either bound is set, carrying -999999 for the other. Make, model
           * and trim go in as decimal strings under mk, md and trm, and inclSold is always T.
           * Mileage, sale date and the non-location lists are not included here.
           */
          public final SearchCriteria buildRequestParams()
          {
                SearchCriteria request = new SearchCriteria();
                if(yearFrom > -999999 || yearTo > -999999)
                {
                    CriteriaRange yr = new CriteriaRange(Integer.valueOf(yearFrom),Integer.valueOf(yearTo));
                    request.putRange("yr", yr);
                }
                if(makeId > -999999)
                {
                    request.putSecondaryCriteria("mk", String.format("%d", new Object[] {
                         Integer.valueOf(makeId)
                                    }));
                }
                if(modelId > -999999)
                {
                    request.putSecondaryCriteria("md", String.format("%d", new Object[] {
                        Integer.valueOf(modelId)
                                    }));
                }
                if(trimId > -999999)
                {
                    request.putSecondaryCriteria("trm", String.format("%d", new Object[] {
                        Integer.valueOf(trimId)
                                    }));
                }
                request.putSecondaryCriteria("inclSold", "T");
                // Location ids are sent as strings under paoid, or under pat once a -9999 id is
                // met. The loop stops at that id, so [5, -9999, 7] sends only ["5", "-9999"] under
                // pat.
                if(locations != null && !locations.isEmpty())
                {
                    boolean property = false;
                    ArrayList<String> strLocations = new ArrayList<String>();
                    java.util.Iterator<Integer> iterator = locations.iterator();
                    while(iterator.hasNext()) {
                    Integer locId = iterator.next();
                    strLocations.add(String.valueOf(locId));
                    if(locId.intValue() == -9999)
                    {
                        { property = true;
                          break;}
                        }
                    }
                    if(property)
                    request.putSecondaryList("pat", strLocations);
                     else
                    request.putSecondaryList("paoid", strLocations);
                }
            return request;
          }

        /**
         * Scalar types 1, 2, 3 and 10 return a fresh one-element list, or null when the id holds
         * the sentinel. Types 6, 7, 8, 11 and 12 return the live field list, so callers that
         * modify it change this search. Every other code, including 5 and the range types 0 and 9,
         * returns null.
         */
        public final ArrayList<Integer> getIdList(int type)
        {
                    switch (type)
                    {
                        case 1:
                        case 2:
                        case 3:
                        case 10:
                               int pk = -999999;
                            switch (type)
                            {
                                case 1:
                                    pk = makeId; break;
                                case 2:
                                      pk = modelId; break;
                                case 3:
                                    pk = trimId; break;
                                case 10:
                                      pk = saleDateId; break;
                                default:
                                    break;
                            } 
                            ArrayList<Integer> list = null;
                            if(pk > -999999)
                            {
                                list = new ArrayList<Integer>(Arrays.asList(new Integer[] {
                                Integer.valueOf(pk)
                                            }));
                            }
                            return list;
                        case 6: 
                            return doors;
                        case 7:
                            return driveTrains;
                        case 8:
                            return engines;
                        case 11:
                            return transmissions;
                        case 12:
                            return exteriorColors;
                        default:
                            return null;
                    }
        }

            public final VehicleMake getSelectedMake()
            {
              return selectedMake;
            }

                public final VehicleModel getSelectedModel()
                {
                  return selectedModel;
                }

            /**
             * Returns the stored display name for a type code. For list types this is the
             * comma-joined string built by addNameByType, and codes such as 0 and 9 give null.
             */
            public final String getNameByType(int tag)
            {
                        String name;
                        switch(tag)
                        {
                            case 1:
                                        name = makeName;
                                        break;

                            case 2:
                                            name = modelName;
                                            break;

                            case 3: 
                                    name = trimName; 
                                    break;

                            case 6: 
                                    name = doorNames; 
                                    break;

                            case 7:
                                    name = driveTrainNames;
                                    break;

                            case 8: 
                                    name = engineNames; 
                                    break;

                            case 11:
                                    name = transmissionNames;
                                    break;

                            case 12:
                                    name = exteriorColorNames;
                                    break;

                            case 5: 
                                    name = locationNames; 
                                    break;

                            case 10:
                                  
                                  name = saleDate;
                                  break;

                            default:
                                                  name = null;break;
                        }
           return name;
                }

                    /**
                     * Only types 0 (year) and 9 (mileage) have ranges. A range is returned when
                     * either bound is positive, so both the sentinel and zero count as unset here;
                     * yearFrom 2015 with yearTo unset gives a range of 2015 to -999999.
                     */
                    public final CriteriaRange getRange(int type)
                    {
                        CriteriaRange range;
                        switch(type)
                        {
                            case 0: 
                                          if(yearFrom > 0 || yearTo > 0)
                                          range = new CriteriaRange(Integer.valueOf(yearFrom), Integer.valueOf(yearTo));
                                           else
                                          range = null;
                                            break;

                            case 9: 
                                              if(mileageFrom > 0 || mileageTo > 0)
                                              range = new CriteriaRange(Integer.valueOf(mileageFrom), Integer.valueOf(mileageTo));
                                               else
                                              range = null;break;

                                            default:
                                                range = null;
                                                break;
                        }
            return range;
          }

              public final ArrayList<Integer> getTransmissions(){
                      return transmissions;
                      }

                  public final int getTrimId()
                  {
                    return trimId;
                  }

                  public final String getTrimName()
                  {
                    return trimName;
                  }

                public final String getUserId()
                {
                  return userId;
                }

              public final String getVin()
              {
                return vin;
              }

                  public final int getYearFrom()
                  {
                    return yearFrom;
                  }

                      public final int getYearTo()
                      {
                        return yearTo;
                      }

                    /**
                     * Shifts the paging offset read by both parameter builders; from 0,
                     * advanceStart(20) makes the next st value "20".
                     */
                    public final void advanceStart(int increment)
                    {
                    start += increment;
                  }

                    /**
                     * Drops the VIN, so buildVinParameters then sends a null text value.
                     */
                    public final void clearVin()
                    {
                      vin = null;
                      parameters.remove("text");
                    }

            /**
             * Clears the shared map and repopulates it from the current fields, so each call
             * reflects the latest setters. A scalar is written in decimal only when above -999999.
             * A list is written only when non-empty with a first element other than -999999, its
             * value coming from AppUtils.joinList. With all fields at their defaults, only
             * saleDateRange=90 is produced.
             */
            public final void buildParameters()
            {
                        parameters.clear();
                        if(yearFrom > -999999)
                        parameters.put("fromYear", String.format("%d", new Object[] {
                             Integer.valueOf(yearFrom)
                        }));


             if(yearTo > -999999)
                            parameters.put("toYear", String.format("%d", new Object[] {
                                 Integer.valueOf(yearTo)
                            }));

            if(mileageFrom > -999999)
                            parameters.put("odometerFrom", String.format("%d", new Object[] {
                                 Integer.valueOf(mileageFrom)
                            }));

            if(mileageTo > -999999)
                            parameters.put("odometerTo", String.format("%d", new Object[] {
                                 Integer.valueOf(mileageTo)
                            }));
            if(makeId > -999999)
                            parameters.put("mkId", String.format("%d", new Object[] {
                                 Integer.valueOf(makeId)
                            }));

            if(modelId > -999999)
                             parameters.put("mdId", String.format("%d", new Object[] {
                                 Integer.valueOf(modelId)
                            }));
            if(trimId > -999999)
                            parameters.put("trimId", String.format("%d", new Object[] {
                                 Integer.valueOf(trimId)
                            }));
            if(saleDateId > -999999)
                            parameters.put("saleDateRange", String.format("%d", new Object[] {
                                Integer.valueOf(saleDateId)
                            }));

             if(doors.size() > 0 && !isUnset(doors))
                            parameters.put("doors", AppUtils.joinList(doors));
            if(driveTrains.size() > 0 && !isUnset(driveTrains))
                            parameters.put("driveTrain", AppUtils.joinList(driveTrains));


             if(engines.size() > 0 && !isUnset(engines))
                              parameters.put("engine", AppUtils.joinList(engines));
            if(exteriorColors.size() > 0 && !isUnset(exteriorColors))
                              parameters.put("colorId", AppUtils.joinList(exteriorColors));
            if(transmissions.size() > 0 && !isUnset(transmissions))
                            parameters.put("transmission", AppUtils.joinList(transmissions));
            // Locations go under pat when a later element equals -999999, since a sentinel in
            // first place skips the block through isUnset; otherwise they go under locId. Unlike
            // buildRequestParams, the whole list is joined, so [12, -999999] is sent as pat and
            // [-999999, 12] is not sent at all.
            if(locations.size() > 0 && !isUnset(locations))
            {
                            boolean pat = false;
                            for(Iterator<Integer> iterator = locations.iterator(); iterator.hasNext();) { 
                                Integer locId = iterator.next();
                                if(locId.intValue() == -999999) { 
                                                                  pat = true;
                                                                  break;}
                            }
             if(pat)
                            parameters.put("pat", AppUtils.joinList(locations));
                else
                            parameters.put("locId", AppUtils.joinList(locations));
            }
            if(currentOrgId > -999999L)
                              parameters.put("coid", String.format("%d", new Object[] {
                                   Long.valueOf(currentOrgId)
                            }));
        }

           public final void setCurrentOrgId(long currentOrgId)
           {
               this.currentOrgId = currentOrgId;
           }

            /**
             * Make, model, trim and sale-date names are replaced. List-type names are appended, so
             * doors "2 Door" then "4 Door" gives "2 Door,4 Door". Duplicates are not filtered,
             * unlike addIdByType, and types 0, 9 and unknown codes are ignored.
             */
            public final void addNameByType(int type, String property)
            {
        switch(type)
        {

            case 1: 
                        makeName = property; 
                        break;

            case 2:
                        this.modelName = property; 
                        break;

            case 3:
                        this.trimName = property; 
                        break;

            case 10:
                        saleDate = property;
                        break;

            case 5:
                            if(locationNames != null)
                                   locationNames = joinWithComma(locationNames, property);
                           else
                                  locationNames = property;
                            break;

            case 6:
                                  if(doorNames != null)
                                  doorNames = joinWithComma(doorNames, property);
                                   else
                                  doorNames = property;
                                   break;

            case 7:
                                   if(driveTrainNames != null)
                                      driveTrainNames = joinWithComma(driveTrainNames, property);
                                    else
                                        driveTrainNames = property;
                                   break;

            case 8:
                                  if(engineNames != null)
                                  engineNames = joinWithComma(engineNames, property);
                                else
                                  engineNames = property;
                                  break;

            case 11:
                                  if(transmissionNames != null)
                                  transmissionNames = joinWithComma(transmissionNames, property);
                                  else
                                 transmissionNames = property;
                                 break;

            case 12:
                                  if(exteriorColorNames != null)
                                  exteriorColorNames = joinWithComma(exteriorColorNames, property);
                                  else
                                  exteriorColorNames = property;
                                  break;
        }
    }

                public final void setDoorNames(String doorNames)
                {
              this.doorNames = doorNames;
                        }

                      /**
                       * Sets both bounds of the year (0) or mileage (9) range; clearByType passes
                       * -999999 twice to unset one, and other codes do nothing.
                       */
                      public final void setRange(int type, int min, int max)
                      {
                        switch(type)
                        {
                            case 0:
                                            yearFrom = min;
                                            yearTo = max;
                                            break;

                            case 9:
                                            mileageFrom = min;
                                            mileageTo = max;
                                            break;

                            default:
                                            break;

                        }
                }

                 public final void setDoors(ArrayList<Integer> doors)
                 {
                 this.doors = doors;
                    }
      /**
       * Scalar types overwrite the stored id, so a second make replaces the first. List types add
       * the id once through addIfAbsent, so adding 4 twice to doors leaves [4]. Passing -999999
       * for a scalar unsets it, which setMake, setModel and setTrim rely on for blank identifiers;
       * range types and unknown codes are ignored.
       */
      public final void addIdByType(int type, int pk)
      {
        switch(type)
        {

            case 1:
                        makeId = pk;
                        break;

            case 2:
                        modelId = pk;
                        break;

            case 3:
                        trimId = pk;
                        break;

            case 10:
                        saleDateId = pk;
                        break;

            case 6:
                        
                        addIfAbsent(pk, doors);
                        break;

            case 7:
                        
                        addIfAbsent(pk, driveTrains);
                        break;

            case 8:
                        
                        addIfAbsent(pk, engines);
                        break;

            case 11: 
                        
                        addIfAbsent(pk, transmissions);
                        break;

            case 12:
                        
                        addIfAbsent(pk, exteriorColors);
                        break;

            case 5:
                        
                        addIfAbsent(pk, locations);
                        break;

                        }
        }

                      public final void setDriveTrainNames(String driveTrainNames)
                      {
                      this.driveTrainNames = driveTrainNames;
                    }

                    /**
                     * Stores the make object, then derives its numeric id from the identifier
                     * string. Null or blank gives -999999; otherwise the text is parsed, and
                     * non-numeric text throws NumberFormatException. The local makeId shadows the
                     * field, which is set only through addIdByType, and the display name is copied
                     * last.
                     */
                    public final void setMake(VehicleMake vehicleMake)
                    {
                selectedMake = vehicleMake;
                int makeId = vehicleMake.getIdentifier() == null || vehicleMake.getIdentifier().trim().length() <= 0 ? -999999 : Integer.parseInt(vehicleMake.getIdentifier());
                addIdByType(1, makeId);
                makeName = vehicleMake.getName();
        }

                public final void setDriveTrains(ArrayList<Integer> driveTrains)
                {
            this.driveTrains = driveTrains;
        }

                    public final void setEngineNames(String engineNames)
                    {
                    this.engineNames = engineNames;
                }

                  /**
                   * Same identifier parsing as setMake, applied to the model id and name; the
                   * model object is also kept in selectedModel.
                   */
                  public final void setModel(VehicleModel vehicleModel)
                  {
                selectedModel = vehicleModel;
                int modelId = -999999;
                if(vehicleModel.getIdentifier() != null && vehicleModel.getIdentifier().trim().length() > 0)
                    modelId = Integer.parseInt(vehicleModel.getIdentifier());
                addIdByType(2, modelId);
                modelName = vehicleModel.getName();
        }

                public final void setEngines(ArrayList<Integer> engines)
                {
            this.engines = engines;
        }

                /**
                 * Same identifier parsing as setModel, but the TrimOption itself is not kept; only
                 * trimId and trimName change.
                 */
                public final void setTrim(TrimOption trimOption)

        {
            int trimId = -999999;

            if(trimOption.getIdentifier() != null && trimOption.getIdentifier().trim().length() > 0)
                trimId = Integer.parseInt(trimOption.getIdentifier());
            addIdByType(3, trimId);
            trimName = trimOption.getName();
        }

        public final void setExteriorColorNames(String exteriorColorNames)
        {
              this.exteriorColorNames = exteriorColorNames;
            }

            public final void setExteriorColors(ArrayList<Integer> exteriorColors)
            {
            this.exteriorColors = exteriorColors;
        }

            public final void setLocationNames(String locationNames)
            {
          this.locationNames = locationNames;
        }

            public final void setLocations(ArrayList<Integer> locations)
            {
                this.locations = locations;
            }

         public final void setMakeId(int makeId)
          {
                this.makeId = makeId;
          }

          /**
           * Resets one filter in two passes: the first switch unsets the id, list or range, and
           * the second nulls the matching display name. Lists are emptied with clear(), which also
           * empties any list handed in through a setter. Clearing type 10 sets saleDateId to
           * -999999, not back to its default of 90, so saleDateRange is then omitted.
           */
          public final void clearByType(int type)
          {
                switch (type)
                {
                    case 1: 
                            makeId = -999999;  break;

                    case 2:
                            modelId = -999999; break;

                    case 3: 
                            trimId = -999999; break;

                    case 10:
                            saleDateId = -999999; break;

                    case 6:
                            doors.clear(); break;

                    case 7:
                                    driveTrains.clear(); break;

                    case 8: 
                            engines.clear(); break;

                    case 11: 
                                transmissions.clear(); break;

                    case 12:
                                exteriorColors.clear(); break;

                    case 5:
                                locations.clear(); break;

        case 0:
        case 9:
                    setRange(type, -999999, -999999);
                    break;
                }
                // Types 0 and 9 have no display name and unknown codes match neither switch, so
                // those fall through this pass unchanged.
                switch (type)
                {
                    case 1:
                            makeName = null; break;

                    case 2:
                            modelName = null; break;

                    case 3:
                            trimName = null; break;

                    case 10:
                            saleDate = null; break;

                    case 6:
                            doorNames = null; break;

                    case 7:
                            driveTrainNames = null; break;

                    case 8:
                            engineNames = null; break;

                    case 11:
                            transmissionNames = null; break;

                    case 12:
                            exteriorColorNames = null; break;

                    case 5:
                            locationNames = null; break;
                }
        }

         public final void setMakeName(String makeName)
         {
                this.makeName = makeName;
    }

    public final void setMileageFrom(int mileageFrom)
    {
         this.mileageFrom = mileageFrom;
    }

        /**
         * Summarizes only the year range and the make, model and trim names; ids and list filters
         * are left out.
         */
        @Override
        public final String toString()
        {
            StringBuilder s1 = new StringBuilder();
            ServiceUtils.appendSimpleName(InventorySearch.class, s1, " [yearFrom=");
            return s1.append(yearFrom).append(", yearTo=").append(yearTo).append(", makeName=").append(makeName).append(", modelName=").append(modelName).append(", trimName=").append(trimName).append("]").toString();
        }

        public final ArrayList<Integer> getDoors()
        {
                return doors;
        }

         public final void setMileageTo(int mileageTo)
         {
                this.mileageTo = mileageTo;
         }

        public final ArrayList<Integer> getDriveTrains()
        {
            return driveTrains;
        }

        public final void setModelId(int modelId)
        {
               this.modelId = modelId;
    }

    public final ArrayList<Integer> getEngines()
    {
        return engines;
    }

    public final void setModelName(String modelName)
    {
        this.modelName = modelName;
    }

        public final ArrayList<Integer> getExteriorColors()
        {
                return exteriorColors;
        }

        public final void setName(String name)
        {
         this.name = name;
    }

     public final String getLocationNames()
     {
                return locationNames;
        }

        public final void setNumberOfRecords(int numberOfRecords)
        {
    this.numberOfRecords = numberOfRecords;
        }

        public final ArrayList<Integer> getLocations()
        {
                return locations;
        }

        public final void setOriginalName(String originalName)
        {
        this.originalName = originalName;
    }

}
