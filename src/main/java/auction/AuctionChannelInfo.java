/*
 * Holds up to three optional parts of one auction channel, each set and read on its own, and
 * derives display text from them. getDisplayName, getTitle and getRunNumber each prefer one part
 * and fall back to another, so their answers follow whatever the setters last stored; nothing is
 * cached.
 */
package auction;

import android.text.TextUtils;

import app.auction.liveblock.LiveBlockInfo;
import app.auction.runlist.RunListInfo;
import app.entity.BaseEntity;
import app.offers.model.MelteNorInfo;

public final class AuctionChannelInfo extends BaseEntity {
	private MelteNorInfo melteNorInfo;
	private LiveBlockInfo liveBlockInfo;
	private RunListInfo runListInfo;

	public final MelteNorInfo getMelteNorInfo() {
		return melteNorInfo;
	}

	/**
	 * With both parts set, the live block's lane wins unless empty, then the run list's lane, then
	 * null. With only the live block, its lane is returned even if empty. With only the run list,
	 * null is returned. For example, a live block lane "" and a run list lane "4" give "4".
	 */
	public final String getDisplayName() {
		if (this.liveBlockInfo != null && this.runListInfo != null) {
			if (!TextUtils.isEmpty(this.liveBlockInfo.getLaneNumber())) {
				return this.liveBlockInfo.getLaneNumber();
			}

			if (!TextUtils.isEmpty(this.runListInfo.getLaneNumber())) {
				return this.runListInfo.getLaneNumber();
			}
		} else if (this.liveBlockInfo != null) {
			return this.liveBlockInfo.getLaneNumber();
		}

		return null;
	}

	public final LiveBlockInfo getLiveBlockInfo() {
		return liveBlockInfo;
	}

	public final RunListInfo getRunListInfo() {
		return runListInfo;
	}

	/**
	 * Joins the run list's trimmed lane and a dash with the run number, taken from the run list
	 * first and the live block second. Lane " 3 " with run "12" gives "3-12", a lane with no run
	 * number anywhere gives "3-", and nothing set gives "".
	 */
	public final String getTitle() {
		StringBuilder stringBuilder = new StringBuilder();
		if (runListInfo != null && runListInfo.getLaneNumber() != null) {
			stringBuilder.append(runListInfo.getLaneNumber().trim());
			stringBuilder.append("-");
		}
		if (runListInfo != null && runListInfo.getRunNumber() != null) {
			stringBuilder.append(runListInfo.getRunNumber());
		} else if (liveBlockInfo != null && liveBlockInfo.getRunNumber() != null) {
			stringBuilder.append(liveBlockInfo.getRunNumber());
		}
		return stringBuilder.toString();
	}

	/**
	 * The run number of the run list, else of the live block, else null.
	 */
	public final String getRunNumber() {
		if (runListInfo != null && runListInfo.getRunNumber() != null) {
			return runListInfo.getRunNumber();
		}
		return liveBlockInfo != null ? liveBlockInfo.getRunNumber() : null;
	}

	public final boolean hasMelteNorInfo() {
		return melteNorInfo != null;
	}

	public final boolean hasLiveBlockInfo() {
		return liveBlockInfo != null;
	}

	public final boolean hasRunListInfo() {
		return runListInfo != null;
	}

	public final void setMelteNorInfo(MelteNorInfo melteNorInfo) {
		this.melteNorInfo = melteNorInfo;
	}

	public final void setLiveBlockInfo(LiveBlockInfo liveBlockInfo) {
		this.liveBlockInfo = liveBlockInfo;
	}

	public final void setRunListInfo(RunListInfo runListInfo) {
		this.runListInfo = runListInfo;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("AuctionChannelInfo [runListInfo=");
		sb.append(runListInfo);
		sb.append(", liveBlockInfo=");
		sb.append(liveBlockInfo);
		sb.append(", melteNorInfo=");
		sb.append(melteNorInfo);
		sb.append("]");
		return sb.toString();
	}
}
