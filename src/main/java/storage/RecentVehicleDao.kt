/*
 * Deletes the rows of RecentlyScannedVehicles that match both vid and privateLabelId; the two
 * values bind as strings to the placeholders in that order.
 */
package storage

import android.database.sqlite.SQLiteDatabase
import app.dao.BaseDao

class RecentVehicleDao(database: SQLiteDatabase) : BaseDao(database) {
    fun deleteVehicle(
        privateLabelId: Int,
        vid: Long
    ) {
        database.delete(
            "RecentlyScannedVehicles",
            "vid = ? and privateLabelId = ?",
            arrayOf(vid.toString(), privateLabelId.toString())
        )
    }
}
