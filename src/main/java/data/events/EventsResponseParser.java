/*
 * Turns JSON from the events service into lists of model objects along three separate paths. Lane
 * and rlad entries both come from the conditionApplicableValues object, from the data array under
 * lbEId or rlad. The events path reads a top-level events array and nests the items of each event.
 * The lane and rlad paths keep a null in place of each non-object element, while the events path
 * drops such elements. Only the rlad path uses instance state: it formats sale names with the date
 * format that the no-argument constructor stores in holder.
 */
package data.events;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.location7.SaleEvent;
import app.location7.SaleEventItem;
import app.search.model.SearchAuctionSaleDate;
import app.search.model.SearchLiveBlockLane;

import app.json.JsonUtils;

/**
 * Parses the events service responses
 */
public final class EventsResponseParser extends JsonUtils
{
  /** Formats the sale names of the rlad entries. */
  public Object holder;

  /** Leaves the holder unset. */
  public EventsResponseParser(int i)
  {
  }

  /**
   * Returns null for null input, and an empty list when conditionApplicableValues, lbEId or its
   * data array is absent.
   */
  public static ArrayList parseLaneBrokerEntries(JSONObject response)
  {
    if( response == null ) {
      return null;
    }

    ArrayList sLiveBlockLanes = new ArrayList();
    JSONObject optJSONObject = response.optJSONObject( "conditionApplicableValues" );
    if( optJSONObject != null ) {
      Object laneEntries = optJSONObject.optJSONObject( "lbEId" ) == null ? null : optJSONObject.optJSONObject( "lbEId" ).optJSONArray( "data" );
      int i = 0;
      while( laneEntries != null && i < ((JSONArray)laneEntries).length() ) {
        JSONObject entry = ((JSONArray)laneEntries).optJSONObject( i );
        SearchLiveBlockLane sLiveBlockLane = null;
        if( entry != null ) {
          sLiveBlockLane = new SearchLiveBlockLane();
          sLiveBlockLane.setEventId( entry.optString( "id" ) );
          sLiveBlockLane.setName( entry.optString( "name" ) );
          sLiveBlockLane.setCount( entry.optInt( "count" ) );
          // optLong yields 0 when lbSSDate is missing or not numeric, so a missing start date
          // reads as 0.
          sLiveBlockLane.setStartSaleDate( entry.optLong( "lbSSDate" ) );
          sLiveBlockLane.setOpen( entry.optBoolean( "isOpen" ) );
          sLiveBlockLane.setJoin( entry.optBoolean( "join" ) );
          sLiveBlockLane.setPaOrgId( entry.optString( "paOrgId" ) );
          sLiveBlockLane.setLaneDesc( entry.optString( "laneDesc" ) );
        }
        // A non-object element adds null, keeping result index i aligned with data index i, so
        // callers must allow null elements.
        sLiveBlockLanes.add( sLiveBlockLane );
        ++i;
      }
    }

    return sLiveBlockLanes;
  }

  public final ArrayList parseRladEntries( JSONObject response )
  {
    if( response == null ) {
      return null;
    }

    ArrayList sAuctionSaleDates = new ArrayList();
    JSONObject optJSONObject = response.optJSONObject( "conditionApplicableValues" );
    if( optJSONObject != null ) {
      optJSONObject = optJSONObject.optJSONObject( "rlad" );
      if( optJSONObject != null ) {
        JSONArray optJSONArray = optJSONObject.optJSONArray( "data" );
        Object saleDate = null;
        if( optJSONArray != null ) {
          int i = 0;
          while( i < optJSONArray.length() ) {
            JSONObject entry = optJSONArray.optJSONObject( i );
            if( entry != null ) {
              saleDate = new SearchAuctionSaleDate();
              ((SearchAuctionSaleDate)saleDate).setSaleDateId( entry.optString( "id" ) );
              if( entry.optString( "name" ) != null ) {
                // A numeric name is read as epoch milliseconds and formatted, so "0" gives
                // 01/01/70 when the default time zone is UTC. Text such as "Spring", or a missing
                // name (which optString returns as ""), throws NumberFormatException and is stored
                // unchanged.
                try {
                  ((SearchAuctionSaleDate)saleDate).setSaleName( ((SimpleDateFormat)this.holder).format( new Date( Long.parseLong( entry.optString( "name" ) ) ) ) );
                }
                catch( NumberFormatException v2 ) {
                  ((SearchAuctionSaleDate)saleDate).setSaleName( entry.optString( "name" ) );
                }
              }

              ((SearchAuctionSaleDate)saleDate).setCount( entry.optInt( "count" ) );
            }
            else {
              // Resetting here stops a non-object element from adding the previous entry a second
              // time, since saleDate outlives each pass of the loop.
              saleDate = null;
            }

            sAuctionSaleDates.add( saleDate );
            ++i;
          }
        }
      }
    }

    return sAuctionSaleDates;
  }

  public EventsResponseParser()
  {
    // SimpleDateFormat keeps mutable state while formatting, so one parser instance must not run
    // parseRladEntries on several threads at once.
    this.holder = new SimpleDateFormat("MM/dd/yy", Locale.ENGLISH);
  }

  public final ArrayList parseEvents(JSONObject jsonObject, int typ) {
        if(jsonObject == null) {
            return null;
        }

        JSONArray optJSONArray = jsonObject.optJSONArray("events");
        // Unlike the lane and rlad paths, a missing events array returns null rather than an empty
        // list.
        if(optJSONArray == null) {
            return null;
        }

        ArrayList<SaleEvent> values = new ArrayList<SaleEvent>();

        for (int i = 0; i < optJSONArray.length(); i++) {
            JSONObject eventObject = optJSONArray.optJSONObject(i);
            SaleEvent result = null;
            if(eventObject != null) {
                result = new SaleEvent();
                result.setName(getString("name", eventObject));
                result.setUrl(getString("url", eventObject));
                JSONArray itemsArray = eventObject.optJSONArray("items");
                ArrayList<SaleEventItem> items;
                // An absent items array leaves the event's items null, while a present but empty
                // one gives an empty list.
                if(itemsArray == null) {
                    items = null;
                } else {
                    items = new ArrayList<SaleEventItem>();
                    for (int j = 0; j < itemsArray.length(); j++) {
                        JSONObject itemObject = itemsArray.optJSONObject(j);
                        SaleEventItem item = null;
                        if(itemObject != null) {
                            item = new SaleEventItem();
                            item.setName(getString("name", itemObject));
                            item.setUrl(getString("url", itemObject));
                        }
                        // Non-object items are skipped, so item positions can shift relative to
                        // the source array.
                        if(item != null) {
                            items.add(item);
                        }
                    }
                }
                result.setItems(items);
                // Every event from one call carries the same typ value.
                result.setType(typ);
            }
            if(result != null) {
                values.add(result);
            }
        }

        return values;
    }
}
