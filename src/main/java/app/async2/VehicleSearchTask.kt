/*
 * Fetches one page of vehicles for a saved search and maps each JSON vehicle to a SearchResult.
 * execute builds a GET URL from the search id, the paging values and the country, then hands it to
 * SearchRepository.request with a VehicleSearchCallback. The callback reads the vehicles array
 * field by field, marks watchlist membership from the vid list passed in, and posts both the
 * parsed list and the raw reply. Service errors and exceptions from execute are posted as
 * DeferredAction instead.
 */
package app.async2

import app.callback.ResultCallback2
import app.model.ServiceError
import app.task.SafeTask
import auction.result.SearchResult
import callbacks.ResultListener
import com.valnevex.marketplace.R
import org.json.JSONObject

class VehicleSearchTask(private val repository: SearchRepository, private val isCa: Boolean,
                        private val searchId: String, private val from: Int,
                        private val size: Int,
                        private val searchInWatchlistVids: ArrayList<String>,
                        private val callback: ResultListener<ArrayList<SearchResult>>) : SafeTask() {
    override fun execute() {
        // The search id is appended straight after the path, followed by fixed query pairs. For
        // example, from 20 and size 10 outside Canada end with
        // &from=20&size=10&sort=proximity&order=asc&country=united%20states.
        val request = StringBuilder()
            .append(repository.appConfig?.buildNewWaveServerUrl("/api/search/index"))
            .append(searchId)
            .append("&from=")
            .append(from)
            .append("&size=")
            .append(size)
            .append("&sort=proximity&order=asc")
            .append("&country=")
            .append(if (isCa) "canada" else "united%20states")
            .toString()
        SearchRepository.request(repository, request, HashMap(), "GET",
            VehicleSearchCallback(repository, isCa, searchInWatchlistVids, callback))
    }

    class VehicleSearchCallback(private val repository: SearchRepository,
                                private val isCa: Boolean,
                                private val searchInWatchlistVids: ArrayList<String>,
                                private val callback: ResultListener<ArrayList<SearchResult>>) : ResultCallback2<Any?> {
        override fun onSuccess(result: Any?) {
            // The list is null when vehicleApi or the JSON reply is null. A missing vehicles array
            // gives an empty list.
            val array = if (repository.vehicleApi != null) {
                val context = repository.context
                val json = result as JSONObject?
                if (json != null) {
                    val vehicles = ArrayList<SearchResult>()
                    val items = json.optJSONArray("vehicles")
                    if (items != null) {
                        for (i in 0 until items.length()) {
                            // A null array entry still yields a SearchResult with empty text, zero
                            // prices and the fallbacks below.
                            val item = items.optJSONObject(i)
                            val vehicle = SearchResult()
                            vehicle.year = item?.optString("origYear") ?: ""
                            vehicle.setMakeName(item?.optString("origMake") ?: "")
                            vehicle.setModelName(item?.optString("origModel") ?: "")
                            vehicle.setSeriesName(item?.optString("series") ?: "")
                            val originVehicleId = item?.optString("originVehicleId")?.toLongOrNull()
                            if (originVehicleId != null) {
                                // The id must be numeric text. Anything else, including the empty
                                // string that optString returns for a missing key, leaves the vid
                                // unset.
                                vehicle.setVid(originVehicleId)
                            }
                            // Detail image path is switched to its thumbnail variant
                            val thumbnailPath = item?.optString("detailPath")?.replace("_dt", "_th", false)
                            if (thumbnailPath != null) {
                                vehicle.setThumbnailUrl("https://valnevex.kar-media.com/display.php?img=$thumbnailPath")
                            }
                            vehicle.setHighBid(item?.optInt("winningBidAmount") ?: 0)
                            vehicle.startPrice = item?.optInt("startPrice") ?: 0
                            vehicle.setBuyPrice(item?.optInt("buyNowPrice") ?: 0)
                            vehicle.vin = item?.optString("vin") ?: ""
                            vehicle.odometer = item?.optInt("origOdometer") ?: 0
                            val odometerUnit = item?.optString("odometerUnitOfMeasure")
                            if (odometerUnit != null) {
                                // 1 for miles, 2 for any other unit
                                vehicle.setUomId(if (odometerUnit.lowercase().contains("mi")) 1 else 2)
                            }
                            vehicle.sellerName = item?.optString("origSellerOrganizationName") ?: ""
                            val state = item?.optString("stateAbbreviation") ?: ""
                            val processingLocation = item?.optString("origProcessingLocation") ?: ""
                            // State "NV" and location "Reno" give "NV - Reno". Missing values
                            // still leave the dash, as in " - ".
                            vehicle.setStpa("$state - $processingLocation")
                            val laneNumber = item?.optString("lbLaneNumber")
                            // optString renders a JSON null as the text "null", so these checks
                            // skip both missing and null values.
                            if (!laneNumber.isNullOrEmpty() && laneNumber != "null") {
                                vehicle.setLiveBlockLane(laneNumber)
                            }
                            val lotNumber = item?.optString("lotNumber")
                            val runNumber = item?.optString("runNumber")
                            if (!lotNumber.isNullOrEmpty() && lotNumber != "null"
                                && !runNumber.isNullOrEmpty() && runNumber != "null") {
                                // Both parts are needed: lot "12" and run "34" give "12-34", and
                                // if either is absent the runlist number stays unset.
                                vehicle.setRunlistNumber("$lotNumber-$runNumber")
                            }
                            // The defaults are the generic grade title and the not-available text.
                            // A teltaTec value wins and also changes the title, while gradeValue
                            // replaces only the grade. Without a context both default strings are
                            // null.
                            var gradeTitle = context?.getString(R.string.grade)
                            val notAvailable = context?.getString(R.string.notAvailable)
                            vehicle.setGradeSource(gradeTitle)
                            vehicle.setGrade(notAvailable)
                            val teltaTec = item?.optString("teltaTecValue")
                            val grade = item?.optString("gradeValue")
                            if (!teltaTec.isNullOrEmpty() && teltaTec != "null") {
                                gradeTitle = context?.getString(R.string.teltaTecTitle) ?: gradeTitle
                                vehicle.setGradeSource(gradeTitle)
                                vehicle.setGrade(teltaTec)
                            } else if (!grade.isNullOrEmpty() && grade != "null") {
                                vehicle.setGrade(grade)
                            }
                            val distance = item?.optJSONObject("distance")
                            // Canada reads the km field; every other market reads the miles field.
                            val distanceValue = (if (isCa) distance?.optString("km") else distance?.optString("miles"))?.toDoubleOrNull()
                            if (distanceValue != null) {
                                // The chosen field must be numeric text. Fractions such as "12.5"
                                // are truncated; non-numeric text such as "" leaves it unset.
                                vehicle.distance = distanceValue.toInt()
                                // 2 for kilometres, 1 for miles
                                vehicle.setDistanceUOM(if (isCa) 2 else 1)
                            }
                            val channels = ArrayList<String>()
                            val liveBlock = item?.optBoolean("isLiveBlockSearchable") ?: false
                            val runBlock = item?.optBoolean("isRunBlockSearchable") ?: false
                            val melteNor = item?.optBoolean("isMelteNorSearchable") ?: false
                            // Channel codes are added in a fixed order, so all three flags give
                            // [lb, rl, ol] and none gives an empty list.
                            if (liveBlock) {
                                channels.add("lb")
                            }
                            if (runBlock) {
                                channels.add("rl")
                            }
                            if (melteNor) {
                                channels.add("ol")
                            }
                            vehicle.setAuctionChList(channels)
                            // "o" when open, "c" when closed
                            vehicle.setRlSaleType(if (item?.optBoolean("rl_isOpen") == true) "o" else "c")
                            vehicle.setSaleType(if (item?.optBoolean("db_isOpen") == true) "o" else "c")
                            val vehicleStatus = item?.optString("vehicleStatus")
                            if (vehicleStatus != null) {
                                // Only the exact text "In-Transit" sets inTransit; any other
                                // status clears it.
                                vehicle.inTransit = vehicleStatus == "In-Transit"
                            }
                            // With an empty vid list both watchlist flags keep the SearchResult
                            // defaults. Otherwise membership is matched on nwVehicleId, not on the
                            // originVehicleId used for setVid.
                            if (searchInWatchlistVids.isNotEmpty()) {
                                vehicle.setInWatchList(searchInWatchlistVids.contains(item?.optString("nwVehicleId") ?: ""))
                                vehicle.setWatchlistAllowDelete(true)
                            }
                            vehicles.add(vehicle)
                        }
                    }
                    vehicles
                } else null
            } else null
            // The raw reply is posted along with the list, so the receiver gets the JSON even when
            // the list is null.
            repository.post(DeferredAction(callback, array, result, repository))
        }

        override fun onError(error: ServiceError) {
            repository.post(DeferredAction(callback, repository, error, null, 0))
        }
    }

    override fun onError(e: Exception) {
        // Failures in execute use the same DeferredAction constructor as service errors, passing
        // the exception and leaving the error slot null.
        repository.post(DeferredAction(callback, repository, null, e, 0))
    }
}
