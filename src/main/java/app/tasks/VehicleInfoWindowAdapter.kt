/*
 * Supplies the contents of a Google Maps marker info window for a vehicle. The vehicle is looked
 * up in the map activity's marker-to-vehicle map, and its thumbnail, ymms text, VIN and solsaNex
 * value fill a newly inflated layout. Because getInfoWindow returns null, Maps keeps its default
 * frame around these contents.
 */
package app.tasks

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.AppComponents
import app.image2.ImageCache
import com.valnevex.marketplace.R
import com.valnevex.marketplace.ui.activities.map.vehicles.MapActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class VehicleInfoWindowAdapter(
    private val activity: MapActivity,
) : GoogleMap.InfoWindowAdapter {

    override fun getInfoContents(marker: Marker): View {
        // The map is dereferenced with !! here and the lookup result at the thumbnail step, so
        // every marker shown must be a key in markerVehicles.
        val vehicle = activity.markerVehicles!![marker]

        val view = activity.layoutInflater.inflate(
            R.layout.vehicle_map_info_window_layout,
            null
        )

        val thumbnailIV: ImageView =
            view.findViewById<ImageView>(R.id.thumbnailImageView)!!

        val ymmsTV: TextView =
            view.findViewById<TextView>(R.id.ymmsTextView)!!

        val vinTV: TextView =
            view.findViewById<TextView>(R.id.vinTextView)!!

        val auctionChannelTV: TextView =
            view.findViewById<TextView>(R.id.auctionChannelTextView)!!

        val imageLoader: ImageCache = AppComponents.getInstance().imageCache
        // If getBitmap returns null, the thumbnail keeps what the layout sets; Maps draws the
        // window as a static image, so a bitmap arriving later shows only once the window is shown
        // again.
        val bitmap = imageLoader.getBitmap(vehicle!!.thumbnailUrl)
        if (bitmap != null) {
            thumbnailIV.setImageBitmap(bitmap)
        }
        ymmsTV.text = vehicle.ymms
        vinTV.text = vehicle.vin
        auctionChannelTV.text = vehicle.solsaNex

        return view
    }

    override fun getInfoWindow(marker: Marker): View? {
        return null
    }
}
