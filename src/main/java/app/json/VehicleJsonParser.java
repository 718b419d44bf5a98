/*
 * Instance parsers turn nested response arrays into damage regions, reward line items, service
 * groups with their shipping, location and vendor options, a tax-summary coupon, exception reports
 * and saved searches. Each loop follows the JsonUtils pattern: a null array gives a null list, and
 * non-object entries are dropped. String fields go through the inherited getString, so absent
 * values stay null; numeric and boolean fields take the opt defaults. parseExceptionRecords
 * appends to a list supplied by the caller, while the others return their result.
 */
package app.json;

import app.exceptionreport.ExceptionRecord;
import app.exceptionreport.ExceptionReportType;
import app.offers.model.Coupon;
import app.offers.model.Reward;
import app.savedsearch.SavedSearch;
import app.savedsearch.SavedSearchCondition;
import app.search8.SearchCondition;
import app.services.OrgLocation;
import app.services.Service;
import app.services.ServiceDetails;
import app.services.ServiceType;
import app.services.ShippingOption;
import app.services.VendorOption;
import app.util.AppUtils;
import vehicle.damage.DamageRegion;
import vehicle.damage.RegionDamage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * No constructor is declared, so an instance runs the no-argument JsonUtils constructor and has
 * mode 0.
 */
public final class VehicleJsonParser
        extends JsonUtils
{
    /**
     * isRepaired is stamped on every region in the call, so repaired and unrepaired sections are
     * parsed in separate calls. Each region object supplies "name", a "damages" array and
     * "subtotal". A region with no "damages" array gets null damages rather than an empty list.
     */
    public
    ArrayList parseDamageSections(
            JSONArray array,
            boolean isRepaired
    )
    {
        if (array==null)
            return null;

        ArrayList list = new ArrayList();

        for (int i = 0; i < array.length(); i++)
        {
            JSONObject object = array.optJSONObject(i);

            DamageRegion damageRegion;

            if (object==null)
            {
                damageRegion = null;
            }

            else
            {
                damageRegion = new DamageRegion();
                damageRegion.setName(getString("name", object));

                JSONArray damageArray = object.optJSONArray("damages");
                ArrayList<RegionDamage> damages;

                if (damageArray==null)
                {
                    damages = null;
                }

                else
                {
                    damages = new ArrayList<>();

                    for (int j = 0; j < damageArray.length(); j++)
                    {
                        JSONObject damageObject = damageArray.optJSONObject(j);

                        RegionDamage damage;

                        if (damageObject==null)
                        {
                            damage = null;
                        }

                        else
                        {
                            damage = new RegionDamage();
                            damage.setRegionDesc(getString("regionDesc", damageObject));
                            damage.setType(getString("type", damageObject));
                            damage.setDesc(getString("desc", damageObject));
                            damage.setEstimate(getString("estimate", damageObject));
                            damage.setHours(getString("hours", damageObject));
                            damage.setStatus(getString("status", damageObject));
                            // The picture fields sit on the damage object itself. Because
                            // damageObject is non-null here, a PictureModel is always attached,
                            // with null paths when those keys are absent.
                            damage.setPicture(JsonUtils.parseImageInfo(damageObject));
                        }

                        if (damage!=null)
                            damages.add(damage);
                    }
                }

                // May be null (no array) or empty (empty array); callers must handle both.
                damageRegion.setRegionDamages(damages);
                damageRegion.setSubTotal(getString("subtotal", object));
                damageRegion.setRepaired(isRepaired);
            }

            if (damageRegion!=null)
                list.add(damageRegion);
        }

        return list;
    }


    /**
     * Reads each line item into a Reward. The id is a long that defaults to 0. prevSelected
     * defaults to -1 when absent, so a missing value differs from an explicit 0.
     */
    public
    ArrayList parseLineItems(
            JSONArray array
    )
    {
        if (array==null)
            return null;

        ArrayList list = new ArrayList();

        for (int i = 0; i < array.length(); i++)
        {
            JSONObject object = array.optJSONObject(i);

            Reward reward;

            if (object==null)
            {
                reward = null;
            }

            else
            {
                reward = new Reward();
                reward.setId(object.optLong("id"));
                reward.setOrder(getString("order", object));
                reward.setName(getString("name", object));
                reward.setAmount(getString("amount", object));
                reward.setPrevSelected(object.optInt("prevSelected", -1));

                // Only the presence of a "taxes" array matters: its contents are not read, and the
                // reward's taxes are cleared.
                if (object.optJSONArray("taxes")!=null)
                {
                    reward.clearTaxes();
                }
            }

            if (reward!=null)
                list.add(reward);
        }

        return list;
    }


    /**
     * Builds three levels: each group holds "services", each service may hold "details", and
     * details holds the "shippingOpts", "orgLocations" and "vendorOpts" lists plus a fee. The
     * group's id and status default to 0. At every level a missing array gives null and an empty
     * array an empty list.
     */
    public
    ArrayList parseServiceGroups(
            JSONArray array
    )
    {
        if (array==null)
            return null;

        ArrayList list = new ArrayList();

        for (int i = 0; i < array.length(); i++)
        {
            JSONObject object = array.optJSONObject(i);

            ServiceType serviceType;

            if (object==null)
            {
                serviceType = null;
            }

            else
            {
                serviceType = new ServiceType();
                serviceType.setServiceTypeId(object.optInt("id"));
                serviceType.setName(getString("name", object));
                serviceType.setStatus(object.optInt("status"));

                JSONArray serviceArray = object.optJSONArray("services");
                ArrayList<Service> services;

                if (serviceArray==null)
                {
                    services = null;
                }

                else
                {
                    services = new ArrayList<>();

                    for (int j = 0; j < serviceArray.length(); j++)
                    {
                        JSONObject serviceObject = serviceArray.optJSONObject(j);

                        Service service;

                        if (serviceObject==null)
                        {
                            service = null;
                        }

                        else
                        {
                            service = new Service();
                            service.setServicesId(serviceObject.optInt("id"));
                            service.setName(getString("name", serviceObject));
                            service.setEnabled(serviceObject.optBoolean("enabled"));

                            // A service with no "details" object gets null details, and none of
                            // the option lists below are read for it.
                            JSONObject detailsObject = serviceObject.optJSONObject("details");
                            ServiceDetails details;

                            if (detailsObject==null)
                            {
                                details = null;
                            }

                            else
                            {
                                details = new ServiceDetails();

                                JSONArray shippingArray = detailsObject.optJSONArray("shippingOpts");
                                ArrayList<ShippingOption> shippingOptions;

                                if (shippingArray==null)
                                {
                                    shippingOptions = null;
                                }

                                else
                                {
                                    shippingOptions = new ArrayList<>();

                                    for (int k = 0; k < shippingArray.length(); k++)
                                    {
                                        JSONObject shippingObject = shippingArray.optJSONObject(k);

                                        ShippingOption shippingOption;

                                        if (shippingObject==null)
                                        {
                                            shippingOption = null;
                                        }

                                        else
                                        {
                                            shippingOption = new ShippingOption();
                                            // Every shipping value, including fee, ETAs and
                                            // distance, is kept as a string through getString, so
                                            // numeric JSON values arrive as their text form.
                                            shippingOption.setMoveTypeId(getString("moveTypeId", shippingObject));
                                            shippingOption.setFee(getString("fee", shippingObject));
                                            shippingOption.setIncentive(getString("incentive", shippingObject));
                                            shippingOption.setMinETA(getString("minETA", shippingObject));
                                            shippingOption.setMaxETA(getString("maxETA", shippingObject));
                                            shippingOption.setDistance(getString("distance", shippingObject));
                                        }

                                        if (shippingOption!=null)
                                            shippingOptions.add(shippingOption);
                                    }
                                }

                                details.setShippingOpts(shippingOptions);

                                JSONArray locationArray = detailsObject.optJSONArray("orgLocations");
                                ArrayList<OrgLocation> locations;

                                if (locationArray==null)
                                {
                                    locations = null;
                                }

                                else
                                {
                                    locations = new ArrayList<>();

                                    for (int k = 0; k < locationArray.length(); k++)
                                    {
                                        JSONObject locationObject = locationArray.optJSONObject(k);

                                        OrgLocation location;

                                        if (locationObject==null)
                                        {
                                            location = null;
                                        }

                                        else
                                        {
                                            location = new OrgLocation();
                                            // The location id is read as a string through
                                            // getString, unlike the int ids of groups and
                                            // services.
                                            location.setOrgLocationsId(getString("id", locationObject));
                                            location.setAddress1(getString("address1", locationObject));
                                            location.setZipCode(getString("zipCode", locationObject));
                                            location.setPrimary(locationObject.optBoolean("primary"));
                                        }

                                        if (location!=null)
                                            locations.add(location);
                                    }
                                }

                                details.setOrgLocations(locations);

                                JSONArray vendorArray = detailsObject.optJSONArray("vendorOpts");
                                ArrayList<VendorOption> vendorOptions;

                                if (vendorArray==null)
                                {
                                    vendorOptions = null;
                                }

                                else
                                {
                                    vendorOptions = new ArrayList<>();

                                    for (int k = 0; k < vendorArray.length(); k++)
                                    {
                                        JSONObject vendorObject = vendorArray.optJSONObject(k);

                                        VendorOption vendorOption;

                                        if (vendorObject==null)
                                        {
                                            vendorOption = null;
                                        }

                                        else
                                        {
                                            vendorOption = new VendorOption();
                                            // Vendor ids and orgId are strings too; zc is copied
                                            // as it stands.
                                            vendorOption.setVendorOptId(getString("id", vendorObject));
                                            vendorOption.setOrgId(getString("orgId", vendorObject));
                                            vendorOption.setName(getString("name", vendorObject));
                                            vendorOption.setZc(getString("zc", vendorObject));
                                            vendorOption.setFee(getString("fee", vendorObject));
                                            vendorOption.setMinETA(getString("minETA", vendorObject));
                                            vendorOption.setMaxETA(getString("maxETA", vendorObject));
                                        }

                                        if (vendorOption!=null)
                                            vendorOptions.add(vendorOption);
                                    }
                                }

                                details.setVendorOpts(vendorOptions);
                                // The details-level fee is separate from the per-option fees in
                                // the shipping and vendor lists.
                                details.setFee(getString("fee", detailsObject));
                            }

                            service.setDetails(details);
                        }

                        if (service!=null)
                            services.add(service);
                    }
                }

                // Set even when null, so a group with no "services" array holds null.
                serviceType.services = services;
            }

            if (serviceType!=null)
                list.add(serviceType);
        }

        return list;
    }


    /**
     * The amount uses optDouble, so a missing or non-numeric amount becomes NaN rather than 0.
     * Taxes are cleared on every summary built here.
     */
    public
    Coupon parseTaxSummary(
            JSONObject object
    )
    {
        if (object==null)
            return null;

        Coupon summary = new Coupon();
        summary.setCode(getString("code", object));
        summary.setName(getString("name", object));
        summary.setAmount(object.optDouble("amount"));
        summary.clearTaxes();

        return summary;
    }


    /**
     * Looks up the sub-object named type and appends one report named type to result, or appends
     * nothing when object or that sub-object is null. result must be non-null whenever a report is
     * built.
     */
    public
    void parseExceptionRecords(
            String type,
            JSONObject object,
            ArrayList result
    )
    {
        ExceptionReportType report;

        // Reuses the parameter: from here on, object is the sub-object for type.
        object = object!=null ? object.optJSONObject(type) : null;

        if (object!=null)
        {
            report = new ExceptionReportType();
            report.setReportName(type);
            report.setHasAnyDiscrepancy(object.optBoolean("hasAnyDiscrepancy"));
            report.setHasAnyException(object.optBoolean("hasAnyException"));

            JSONArray recordArray = object.optJSONArray("exceptionRecords");
            // Stays null when "exceptionRecords" is absent, so the report then carries null
            // records.
            ArrayList<ExceptionRecord> records = null;

            if (recordArray!=null)
            {
                records = new ArrayList<>();

                for (int i = 0; i < recordArray.length(); i++)
                {
                    JSONObject recordObject = recordArray.optJSONObject(i);

                    ExceptionRecord record;

                    if (recordObject==null)
                    {
                        record = null;
                    }

                    else
                    {
                        record = new ExceptionRecord();
                        record.setRecordDate(getString("recordDate", recordObject));
                        record.setHasException(recordObject.optBoolean("hasException"));
                        record.setHasDiscrepancy(recordObject.optBoolean("hasDiscrepancy"));
                        // The odometer defaults to 0 when absent; its unit and message stay null.
                        record.setOdometer(recordObject.optInt("odometer"));
                        record.setOdometerUnit(getString("odometerUnit", recordObject));
                        record.setOdometerMessage(getString("odometerMessage", recordObject));
                        // The JSON key "description" feeds the exception description.
                        record.setExceptionDescription(getString("description", recordObject));
                        record.setLocation(getString("location", recordObject));
                    }

                    if (record!=null)
                        records.add(record);
                }
            }

            report.setExceptionRecords(records);
        }

        else
        {
            report = null;
        }

        if (report!=null)
            result.add(report);
    }


    /**
     * Reads the short keys "ssid", "ssnm" and "cnt"; numeric fields default to 0. The conditions
     * array is walked twice: first to build SavedSearchCondition objects, then to feed the same
     * data into the search's range and secondary-criteria maps.
     */
    public
    SavedSearch parseSavedSearch(
            JSONObject object
    )
    {
        if (object==null)
            return null;

        SavedSearch search = new SavedSearch();
        search.setSavedSearchId(object.optInt("ssid"));
        search.setSearchCriteriaName(object.optString("ssnm"));
        search.setFrequency(object.optInt("frequency"));
        search.setCount(object.optInt("cnt"));
        // Every search built here is marked as not local-only.
        search.setLocalOnly(false);

        JSONArray conditionArray = object.optJSONArray("conditions");

        if (conditionArray!=null)
        {
            ArrayList conditions = new ArrayList();

            for (int i = 0; i < conditionArray.length(); i++)
            {
                JSONObject conditionObject = conditionArray.optJSONObject(i);

                SearchCondition condition;

                if (conditionObject==null)
                {
                    condition = null;
                }

                else
                {
                    condition = new SavedSearchCondition();
                    condition.range = conditionObject.optBoolean("range");
                    condition.conditionName = conditionObject.optString("name");

                    // Range conditions carry bounds, the others a list of values
                    if (condition.range)
                    {
                        JSONObject rangeObject = conditionObject.optJSONObject("values");
                        condition.upper = rangeObject.optString("upper");
                        condition.lower = rangeObject.optString("lower");
                    }

                    else
                    {
                        // For a non-range condition, "values" is an array whose entries
                        // AppUtils.joinJsonArray turns into one string.
                        condition.values = AppUtils.joinJsonArray(conditionObject.optJSONArray("values"));
                    }
                }

                if (condition!=null)
                    conditions.add(condition);
            }

            // The condition list is stored before the second pass below, which uses only the JSON,
            // so the order does not matter to that pass.
            search.setConditions(conditions);

            for (int index = 0; index < conditionArray.length(); index++)
            {
                // Reuses the method's parameter as the loop variable; the outer object is no
                // longer needed at this point.
                object = conditionArray.optJSONObject(index);

                if (object==null)
                    continue;

                if (object.optBoolean("range"))
                {
                    JSONObject rangeObject = object.optJSONObject("values");
                    // Unlike the first pass, the bounds go through getString, so a missing bound
                    // is passed as null, not as "". The lower bound comes before the upper one.
                    search.parseCriteriaRange(
                            object.optString("name"),
                            getString("lower", rangeObject),
                            getString("upper", rangeObject)
                    );
                }

                else
                {
                    // Non-range values are joined exactly as in the first pass and stored under
                    // the condition's name.
                    search.putSecondaryCriteria(
                            object.optString("name"),
                            AppUtils.joinJsonArray(object.optJSONArray("values"))
                    );
                }
            }
        }

        return search;
    }


    public
    JsonUtils owner;
}
